/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk): there is no WeChat here. The API it makes accepts a
 * payment request and answers it cancelled (errCode -2) when WeChat hands the intent back; only a test's own call
 * of payNextPayments(true) makes the next answers success (errCode 0). A sign-in (SendAuth) request cannot be sent:
 * it signs nobody in.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {

    private static boolean paid;

    /** test hook: whether the payments answer success */
    public static void payNextPayments(boolean success) {
        paid = success;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return !(req instanceof SendAuth.Req);
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                handler.onResp(new BaseResp(paid ? BaseResp.ERR_OK : BaseResp.ERR_USER_CANCEL));
                return true;
            }
        };
    }
}
