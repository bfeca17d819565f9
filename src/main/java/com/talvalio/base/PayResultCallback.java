/*
 * Reports a PayLauncher payment result to the web page through notifyPayResult, passing the
 * callback name, id and params captured at construction. Success sends "1", starts a coupon reload
 * unless LoadCouponTask.isRunning is set, and always starts a message-type load; failure sends
 * "2".
 */
package com.talvalio.base;

import com.talvalio.common.task.LoadCouponTask;
import com.talvalio.common.task.LoadMessageTypeTask;
import com.talvalio.http.network.CouponsNetManager;
import com.talvalio.pay.PayLauncher;

import java.util.Map;

class PayResultCallback implements PayLauncher.PayCallback {

        final BaseWebViewFragment fragment;
        final String callbackName;
        final String callbackId;
        final Map params;

        PayResultCallback(BaseWebViewFragment fragment, String callbackName, String callbackId, Map params){
            this.fragment = fragment;
            this.callbackName = callbackName;
            this.callbackId = callbackId;
            this.params = params;
        }

        @Override
        public void onPayResult(boolean isSuc) {
            String resJson;
            if (isSuc) {
                resJson = "1";
                // The isRunning check keeps a second coupon load from starting; the message-type
                // task has no such check.
                if (!LoadCouponTask.isRunning) {
                    new LoadCouponTask(CouponsNetManager.LoadCouponType.ALL).execute();
                }
                new LoadMessageTypeTask(null).execute();
            } else {
                resJson = "2";// 支付失败
            }
            fragment.notifyPayResult(callbackName, resJson, callbackId, params);
        }
    }
