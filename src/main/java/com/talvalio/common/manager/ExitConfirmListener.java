/*
 * Confirm handler for the exit dialog: it calls AppInfoUtils.exitApp, finishes the activity, then
 * calls clearTaskAndExit, in that order; cancel does nothing.
 */
package com.talvalio.common.manager;

import android.app.Activity;
import android.view.View;

import com.drarinor.applib.widget.AlertDialog2;
import com.talvalio.MainApplication;

final class ExitConfirmListener implements AlertDialog2.OnDialogButtonListener {
    final Activity activity;

    ExitConfirmListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(View paramView) {
        com.drarinor.applib.util.AppInfoUtils.exitApp();
        activity.finish();
        AlertDialogHelper.clearTaskAndExit(activity);
    }

    @Override
    public void onCancel(View paramView) {
    }
}
