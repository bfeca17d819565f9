/*
 * Handles the reply to a push-channel bind. On RSP_OK it stores the bound channel id under
 * baidu_channelid; otherwise it logs the server message under PushRegistrar's tag.
 */
package com.drarinor.chinapost.biz.init;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;
import com.drarinor.chinapost.biz.pref.PreferenceKeys;

class PushBindResponseHandler extends EmptyCallback {
    final PushRegistrar registrar;
    final String channelId;

    PushBindResponseHandler(PushRegistrar registrar, String channelId) {
        this.registrar = registrar;
        this.channelId = channelId;
    }

    @Override
    public void onFailure(BaseResponse response) {
        super.onFailure(response);

        switch (response.getCode()) {
            case RSP_OK:
                // The id is written only after the server accepts the bind, so a failed bind
                // leaves the previously stored id in place.
                PreferenceKeys.putValue("baidu_channelid", channelId);
                break;
            default:
                AppLogger.error(PushRegistrar.TAG, "绑定百度推送参数：" + response.getMsg());
                break;
        }
    }
}
