/*
 * Confirm callback for a dialog on LoginActivity: a button click ignores the dialog argument and
 * calls the activity's onLoginComplete.
 */
package com.talvalio.ui.activity.usergrant;

import android.app.AlertDialog;

import com.talvalio.common.manager.AlertDialogHelper;

class LoginDialogConfirmListener implements AlertDialogHelper.DialogClickCallback {

    final LoginActivity activity;

    LoginDialogConfirmListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(AlertDialog dialog) {

        activity.onLoginComplete();
    }
}
