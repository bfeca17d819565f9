/*
 * Button click handler for showCustomDialog: it hands the dialog to the callback, which then owns
 * dismissal, or with a null callback simply dismisses the dialog through dismissSafely.
 */
package com.talvalio.common.manager;

import android.app.AlertDialog;
import android.view.View;

final class DialogCallbackClickListener implements View.OnClickListener {
    final AlertDialogHelper.DialogClickCallback callback;
    final AlertDialog dialog;

    DialogCallbackClickListener(AlertDialogHelper.DialogClickCallback callback, AlertDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onClick(dialog);
        } else {
            AlertDialogHelper.dismissSafely(dialog);
        }
    }
}
