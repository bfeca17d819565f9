package com.talvalio.tencent.helper;

import android.app.Activity;

import com.talvalio.tencent.listener.AuthCallback;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信授权登录：向微信发出授权请求，发不出即授权失败
 */
public class WeChatLoginHelper {
    public static final String AUTH_TYPE = "weiXin";
    private final AuthCallback callback;

    public WeChatLoginHelper(AuthCallback callback) {
        this.callback = callback;
    }

    public void login(Activity activity) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        callback.onAuthStart(AUTH_TYPE);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        if (!api.sendReq(req)) {
            callback.onAuthFail(AUTH_TYPE);
        }
    }
}
