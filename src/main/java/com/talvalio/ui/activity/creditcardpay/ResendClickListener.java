/*
 * Answers the cancel-or-wait dialog of the verify screen. Confirming restarts a re-wait countdown.
 * Cancelling marks the trade as cancelling and closes the screen two seconds later with result
 * 1019.
 */
package com.talvalio.ui.activity.creditcardpay;

import android.view.View;

import com.drarinor.applib.widget.AlertDialog2;

/**
 * 取消支付，继续等待的选择按钮的监听器
 */
class ResendClickListener implements AlertDialog2.OnDialogButtonListener {

    final CreditCardVerifyCodeActivity activity;
    final boolean enabled;

    ResendClickListener(CreditCardVerifyCodeActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public void onConfirm(View v) {//继续等待
        // Waiting resumes only when enabled is false. The re-wait timer is created on the first
        // confirm, then reused and restarted on later ones.
        if (!enabled) {
            activity.updateStatus(CreditCardVerifyCodeActivity.ProcessStatus.RE_WAITTING);
            if (activity.reWaitTimer == null) {
                activity.reWaitTimer = activity.createCountDown(CreditCardVerifyCodeActivity.CountDownType.COMMIT_RE_WAIT);
            }
            activity.reWaitTimer.start();
        }
    }

    @Override
    public void onCancel(View v) {   //取消支付
        activity.updateStatus(CreditCardVerifyCodeActivity.ProcessStatus.TRADE_CANCELING);
        // The result is set before the delayed finish, so the list receives 1019 and closes as
        // well.
        activity.setResult(1019);
        activity.handler.postDelayed(new FinishDelayedRunnable(this), 2000);


    }
}
