/*
 * Adapts a DialogInterface.OnClickListener to DialogClickCallback, dismissing the dialog first and
 * then calling the listener, if any, with which = 0, so the listener sees a closed dialog.
 */
package com.talvalio.common.manager;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class ConfirmClickAdapter implements AlertDialogHelper.DialogClickCallback {
    final DialogInterface.OnClickListener listener;

    ConfirmClickAdapter(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(AlertDialog dialog) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if (listener != null) {
            listener.onClick(dialog, 0);
        }
    }
}
