/*
 * Drives the verify screen's countdowns. For VERIFY_CODE it shows the seconds left on the get-code
 * button and re-enables the button at the end. For the commit types it shows the seconds on the
 * commit button, then restores the button's label and opens the time-out dialog when time runs
 * out. Each callback takes the activity from the base class's weak reference and stops early if
 * that activity is gone or finishing.
 */
package com.talvalio.ui.activity.creditcardpay;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.drarinor.applib.util.AppLogger;
import com.talvalio.R;
import com.talvalio.common.task.ActivityCountDownTimer;

import java.lang.ref.WeakReference;

/**
 * 验证码及支付提交的倒计时器
 */

class VerifyCountDownTimer extends ActivityCountDownTimer {

    final CreditCardVerifyCodeActivity activity;
    final CreditCardVerifyCodeActivity.CountDownType countDownType;

    VerifyCountDownTimer(CreditCardVerifyCodeActivity activity, Activity precessActivity, long millisInFuture, long countDownInterval, CreditCardVerifyCodeActivity.CountDownType countDownType) {
        super(precessActivity, millisInFuture, countDownInterval);
        this.activity = activity;
        this.countDownType = countDownType;
    }

    @Override
    public void onTimerTick(@Nullable WeakReference<Activity> reference, long millisUntilFinished) {
        if (reference == null) {
            return;
        }
        CreditCardVerifyCodeActivity activity = (CreditCardVerifyCodeActivity) reference.get();
        if (activity == null || activity.isFinishing()) {
            // Cancelling stops further ticks once the screen is gone or closing.
            cancel();
            return;
        }
        // Integer division, so 10999 ms shows as 10.
        long timeLeftInSeconds = millisUntilFinished / 1000;
        if (countDownType == CreditCardVerifyCodeActivity.CountDownType.VERIFY_CODE) {
            activity.genCodeButton.setText(activity.getString(R.string.gen_vertify_code_wait, "" + timeLeftInSeconds));
        } else {
            activity.commitButton.setText(activity.getString(R.string.status_pay_time_out, "" + timeLeftInSeconds));
            AppLogger.debug("--->", "倒计时进行时，剩余：" + timeLeftInSeconds);
            // Only COMMIT_TIME_OUT starts task 13, and only on a tick whose whole seconds equal
            // 10. COMMIT_RE_WAIT just shows the count.
            if (countDownType == CreditCardVerifyCodeActivity.CountDownType.COMMIT_TIME_OUT && timeLeftInSeconds == 10) {
                activity.startCancellableTask(true, 13);
            }
        }
    }

    @Override
    public void onTimerFinish(@Nullable WeakReference<Activity> reference) {
        if (reference == null) {
            return;
        }
        CreditCardVerifyCodeActivity activity = (CreditCardVerifyCodeActivity) reference.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (countDownType == CreditCardVerifyCodeActivity.CountDownType.VERIFY_CODE) {
            activity.genCodeButton.setText(activity.getString(R.string.gen_vertify_code));
            activity.genCodeButton.setEnabled(true);
        } else {
            String string = activity.commitButton.getText().toString();
            // This needs a "(" in the current text. Everything from the first "(" onward is
            // dropped, so "Pay(5)" becomes "Pay".
            string = string.substring(0, string.indexOf("("));
            activity.commitButton.setText(string);
            // The time-out dialog is opened on the activity passed to the constructor, not on the
            // one taken from the weak reference.
            this.activity.showTimeOutDialog(false);
        }
    }
}
