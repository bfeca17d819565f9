/*
 * Config-load callback used at startup. It only shows a toast with the server's message when
 * loading fails; a successful load needs nothing further here.
 */
package com.drarinor.chinapost.biz.init;

import com.drarinor.applib.util.ToastUtils;
import com.drarinor.chinapost.bean.BaseResponse;

class AppConfigErrorHandler implements AppConfigLoader.ConfigCallback {
    final StartupInitializer startup;

    AppConfigErrorHandler(StartupInitializer startup) {
        this.startup = startup;
    }

    @Override
    public void onConfigLoaded(boolean success, BaseResponse response) {
        if (!success) {
            ToastUtils.showToast("获取App配置信息失败，" + response.getMsg());
        }
    }
}
