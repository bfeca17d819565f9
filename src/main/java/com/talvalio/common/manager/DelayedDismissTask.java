/*
 * Runnable posted by showTimedHint that closes the hint after its delay, but only while the
 * activity is not finishing and the dialog is still showing.
 */
package com.talvalio.common.manager;

import android.app.Activity;
import android.app.Dialog;

final class DelayedDismissTask implements Runnable {
    final Activity activity;
    final Dialog dialog;

    DelayedDismissTask(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
