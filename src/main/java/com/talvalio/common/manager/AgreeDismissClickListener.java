/*
 * Click handler for the update dialog's cancel button: it dismisses the dialog if it is still
 * showing, then records the current time through SPManager.setIngnoreDate.
 */
package com.talvalio.common.manager;

import android.app.AlertDialog;
import android.view.View;

import java.util.Date;

final class AgreeDismissClickListener implements android.view.View.OnClickListener {
    final AlertDialog dialog;

    AgreeDismissClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        SPManager.setIngnoreDate(new Date());
    }
}
