/*
 * A plain CountDownTimer that holds a direct reference to ResetPasswordActivity. Ticks show the
 * remaining whole seconds on the code button. On finish the phone field and the button are
 * re-enabled, the label is restored and codeSent is cleared, which lets the input watcher and
 * focus listener enable the button again.
 */
package com.talvalio.ui.activity.usergrant;

import android.os.CountDownTimer;

import com.talvalio.R;

class ResetPasswordCountDownTimer extends CountDownTimer {

    final ResetPasswordActivity activity;

    ResetPasswordCountDownTimer(ResetPasswordActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);

        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates: 9900 ms shows as 9.
        activity.genVerifyCodeButton.setText(
                activity.getString(R.string.gen_vertify_code_wait, String.valueOf(millisUntilFinished / 1000)));
    }

    @Override
    public void onFinish() {
        activity.phoneInput.setEnabled(true);
        activity.genVerifyCodeButton.setText(activity.getString(R.string.gen_vertify_code));
        activity.genVerifyCodeButton.setEnabled(true);
        activity.codeSent = false;
    }
}
