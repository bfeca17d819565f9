/*
 * Drives a countdown on LoginInfoSyncActivity. Each tick writes the remaining whole seconds into
 * the activity's tip text, and when time runs out it sets result code 1003 and finishes the
 * activity.
 */
package com.talvalio.ui.activity.usergrant;

import android.os.CountDownTimer;

import com.talvalio.R;

class InfoSyncCountDownTimer extends CountDownTimer {

    final LoginInfoSyncActivity activity;

    InfoSyncCountDownTimer(LoginInfoSyncActivity context, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);

        activity = context;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 4999 ms shows as 4.
        activity.tipView.setText(activity.getString(R.string.info_sync_status_tip, String.valueOf(millisUntilFinished / 1000)));
    }

    @Override
    public void onFinish() {
        activity.setResult(1003);
        activity.finish();
    }
}
