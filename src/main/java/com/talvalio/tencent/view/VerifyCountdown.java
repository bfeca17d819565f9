/*
 * Counts down the resend wait on the send-code button. Each tick writes the remaining whole
 * seconds into the label; the finish callback restores the label, re-enables the button and clears
 * codeSending. Both callbacks reach the activity through the weak reference they receive. They do
 * nothing when the reference is null, has been cleared, or points at a finishing activity.
 */
package com.talvalio.tencent.view;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.common.task.ActivityCountDownTimer;

import java.lang.ref.WeakReference;

class VerifyCountdown extends ActivityCountDownTimer {

    final BindPhoneActivity activity;

    VerifyCountdown(BindPhoneActivity activity, Activity activity1, long millisInFuture, long countDownInterval) {
        super(activity1, millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTimerTick(@Nullable WeakReference<Activity> wr, long millisUntilFinished) {
        if (wr != null) {
            // The cast relies on the timer being built with a BindPhoneActivity as its Activity,
            // as BindPhoneActivity does by passing this for both arguments.
            final BindPhoneActivity activity = (BindPhoneActivity) wr.get();
            if (activity != null && !activity.isFinishing()) {
                // Integer division truncates: 59400 ms left shows 59, and the last tick before
                // finish can show 0.
                activity.sendCodeButton.setText(MainApplication.getResString(R.string.gen_vertify_code_wait, millisUntilFinished / 1000));
            }
        }
    }

    @Override
    public void onTimerFinish(@Nullable WeakReference<Activity> wr) {
        if (wr != null) {
            final BindPhoneActivity activity = (BindPhoneActivity) wr.get();
            if (activity != null && !activity.isFinishing()) {
                // The label, the enabled state and the flag are reset together, so a new send can
                // start the countdown again.
                activity.sendCodeButton.setText(MainApplication.getResString(R.string.gen_vertify_code));
                activity.sendCodeButton.setEnabled(true);
                activity.codeSending = false;
            }
        }
    }
}
