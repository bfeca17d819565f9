/*
 * Stand-in for the UnionPay payment SDK (com.unionpay, not served by any registry): startPay() shows no payment
 * screen; after it returns, it hands the activity back the result "cancel" in onActivityResult (extra "pay_result",
 * posted to the main looper as Android hands a screen's result), as the SDK does when the user leaves; only a
 * test's own call of payNextPayments(true) makes it "success".
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UPPayAssistEx {

    private static boolean paid;

    /** test hook: whether the payments answer success */
    public static void payNextPayments(boolean success) {
        paid = success;
    }

    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        final Intent data = new Intent().putExtra("pay_result", paid ? "success" : "cancel");
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onActivityResult.setAccessible(true);
                onActivityResult.invoke(activity, 10, Activity.RESULT_OK, data);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return 0;
    }
}
