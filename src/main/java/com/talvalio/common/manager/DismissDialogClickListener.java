/*
 * Click handler that closes the given dialog through dismissSafely, which ignores a null or
 * already hidden dialog; used by showImageHelp.
 */
package com.talvalio.common.manager;

import android.app.AlertDialog;
import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
    final AlertDialog dialog;

    DismissDialogClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AlertDialogHelper.dismissSafely(dialog);
    }
}
