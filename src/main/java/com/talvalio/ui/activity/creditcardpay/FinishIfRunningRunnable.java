/*
 * Finishes the verify screen, but skips the call when the screen is already finishing, so finish
 * is not repeated.
 */
package com.talvalio.ui.activity.creditcardpay;

class FinishIfRunningRunnable implements Runnable {

    final CreditCardVerifyCodeActivity activity;

    FinishIfRunningRunnable(CreditCardVerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
