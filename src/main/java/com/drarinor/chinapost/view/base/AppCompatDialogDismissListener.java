/*
 * Empties the activity's pending request list when the dialog opened by showWaitDialog is
 * dismissed, whether by dismissMessageDialog or by a user cancel.
 */
package com.drarinor.chinapost.view.base;

import android.content.DialogInterface;

class AppCompatDialogDismissListener implements DialogInterface.OnDismissListener {

    final AppCompatBaseActivity activity;

    AppCompatDialogDismissListener(AppCompatBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (activity.pendingRequests.size() > 0) {
            activity.pendingRequests.clear();
        }
    }
}
