/*
 * Closes the verify screen with result 1017. The signed card list forwards that result to its own
 * caller and then finishes too.
 */
package com.talvalio.ui.activity.creditcardpay;

class FinishWithResultRunnable implements Runnable {

    final CreditCardVerifyCodeActivity activity;

    FinishWithResultRunnable(CreditCardVerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setResult(1017);
        activity.finish();
    }
}
