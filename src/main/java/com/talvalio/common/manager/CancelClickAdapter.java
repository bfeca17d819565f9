/*
 * Adapts a DialogInterface.OnClickListener to DialogClickCallback: the listener, if any, is called
 * with which = 0 while the dialog is still showing, and the dialog is dismissed afterwards.
 */
package com.talvalio.common.manager;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class CancelClickAdapter implements AlertDialogHelper.DialogClickCallback {
    final DialogInterface.OnClickListener listener;

    CancelClickAdapter(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(AlertDialog dialog) {
        if (listener != null) {
            listener.onClick(dialog, 0);
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
