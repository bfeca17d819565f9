/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app, not served by any registry): pay() answers
 * "cancelled by the user" (resultStatus 6001); only a test's own call of payNextPayments(true) makes it answer
 * success (9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static boolean paid;

    /** test hook: whether the payments answer success */
    public static void payNextPayments(boolean success) {
        paid = success;
    }

    public PayTask(Activity activity) {
    }

    public String getVersion() {
        return "stand-in";
    }

    public String pay(String orderInfo, boolean showLoading) {
        return paid ? "resultStatus={9000};memo={};result={" + orderInfo + "}"
                : "resultStatus={6001};memo={用户取消};result={}";
    }
}
