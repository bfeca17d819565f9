/*
 * Finishes BindPhoneActivity when the user taps the button of the post-bind alert that
 * onBindSuccess shows.
 */
package com.talvalio.tencent.view;

import android.app.AlertDialog;

import com.talvalio.common.manager.AlertDialogHelper.DialogClickCallback;

class DialogDismissListener implements DialogClickCallback {

    final BindPhoneActivity activity;

    DialogDismissListener(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(AlertDialog alertDialog) {
        activity.finish();
    }

}
