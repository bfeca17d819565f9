/*
 * Counts down the wait before LoginActivity may request another verification code. Each tick
 * writes the remaining seconds into the code button. On finish it re-enables the phone field and
 * the button, restores the button's label and clears verifyCodeSent. Both callbacks reach the
 * activity through the WeakReference passed in by ActivityCountDownTimer, and return early when
 * that reference is null or the activity is gone or finishing.
 */
package com.talvalio.ui.activity.usergrant;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.common.task.ActivityCountDownTimer;

import java.lang.ref.WeakReference;

class LoginVerifyCodeTimer extends ActivityCountDownTimer {

    final LoginActivity activity;

    LoginVerifyCodeTimer(LoginActivity activity, Activity context,
                         long millisInFuture, long countDownInterval) {
        super(context, millisInFuture, countDownInterval);

        this.activity = activity;
    }

    @Override
    public void onTimerTick(
            @Nullable WeakReference<Activity> weakContext, long millisUntilFinished) {
        // With no reference there is no screen to update, so the tick is dropped.
        if(weakContext == null) {
            return ;
        }
        LoginActivity activity = (LoginActivity)weakContext.get();
        // A cleared reference or a finishing activity means its views should not be touched.
        if(activity == null || activity.isFinishing()) {
            return ;
        }

        // Integer division truncates: 59800 ms shows as 59.
        activity.genVerifyCodeButton.setText(
                MainApplication.getResString(R.string.gen_vertify_code_wait, millisUntilFinished / 1000));
    }

    @Override
    public void onTimerFinish(@Nullable WeakReference<Activity> weakContext) {
        if(weakContext == null) {
            return ;
        }

        LoginActivity activity = (LoginActivity)weakContext.get();
        if(activity == null || activity.isFinishing()) {
            return ;
        }

        // The phone field and the button are enabled again so a new code can be requested for a
        // possibly edited number.
        activity.phoneWithCodeEdit.setEnabled(true);
        activity.genVerifyCodeButton.setText(MainApplication.getResString(R.string.gen_vertify_code));
        activity.genVerifyCodeButton.setEnabled(true);
        // Resets verifyCodeSent so the activity sees no code as pending.
        activity.verifyCodeSent = false;

    }
}
