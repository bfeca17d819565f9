/*
 * Confirm callback for a dialog on SignupActivity: pressing the button closes the activity with
 * finish, and the dialog argument is not used.
 */
package com.talvalio.ui.activity.usergrant;

import android.app.AlertDialog;

import com.talvalio.common.manager.AlertDialogHelper;

class SignupDialogConfirmListener implements AlertDialogHelper.DialogClickCallback {

    final SignupActivity activity;

    SignupDialogConfirmListener(SignupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(AlertDialog dialog) {
        activity.finish();
    }
}
