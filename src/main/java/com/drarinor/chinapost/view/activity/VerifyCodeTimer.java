/*
 * Runs the SMS code countdown on the activity's button: each tick shows the seconds left, and on
 * finish the phone field and button are enabled again, the button label is restored and
 * isCountingDown is cleared.
 */
package com.drarinor.chinapost.view.activity;

import android.os.CountDownTimer;

import com.drarinor.chinapost.AppResources.StringRes2;

/**
 * 验证码倒计时
 */
class VerifyCodeTimer extends CountDownTimer {

    final SignupResetActivity activity;

    VerifyCodeTimer(SignupResetActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction: 59,800 ms left shows 59.
        activity.verifyCodeButton.setText(activity.getString(StringRes2.epo_gen_vertify_code_wait, millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        activity.phoneInput.setEnabled(true);
        activity.verifyCodeButton.setText(activity.getString(StringRes2.epo_gen_vertify_code));
        activity.verifyCodeButton.setEnabled(true);
        activity.isCountingDown = false;
    }
}
