/*
 * Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi, not served by any registry): there is no Alipay here; the
 * API it makes sends nothing and answers every handed-back intent cancelled (errCode -2).
 */
package com.alipay.share.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class APAPIFactory {
    public static IAPApi createZFBApi(Context context, String appId) {
        return createZFBApi(context, appId, false);
    }

    public static IAPApi createZFBApi(Context context, String appId, boolean checkSignature) {
        return new IAPApi() {
            @Override
            public boolean handleIntent(Intent intent, IAPAPIEventHandler handler) {
                handler.onResp(new BaseResp(-2));
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean isZFBAppInstalled() {
                return false;
            }

            @Override
            public boolean isZFBSupportAPI() {
                return false;
            }
        };
    }
}
