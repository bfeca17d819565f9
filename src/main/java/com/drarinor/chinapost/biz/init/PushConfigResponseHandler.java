/*
 * Reply handler for push-message settings updates. It logs the server message when the code is not
 * RSP_OK; success needs no local step here.
 */
package com.drarinor.chinapost.biz.init;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;
import com.drarinor.chinapost.biz.net.protocol.ProtocolCode;

class PushConfigResponseHandler extends EmptyCallback {
    final PushRegistrar registrar;

    PushConfigResponseHandler(PushRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    public void onFailure(BaseResponse response) {
        super.onFailure(response);

        if (response.getCode() != ProtocolCode.RSP_OK) {
            AppLogger.error(PushRegistrar.TAG, "更新消息配置失败：" + response.getMsg());
        }
    }
}
