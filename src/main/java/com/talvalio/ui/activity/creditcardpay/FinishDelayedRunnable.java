/*
 * Closes the verify screen reached through its ResendClickListener. It is posted with a 2000 ms
 * delay when payment is cancelled.
 */
package com.talvalio.ui.activity.creditcardpay;

class FinishDelayedRunnable implements Runnable {

    final ResendClickListener holder;

    FinishDelayedRunnable(ResendClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.activity.finish();
    }
}
