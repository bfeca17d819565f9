/*
 * Confirm-button click handler that dismisses the dialog, then calls the builder's listener
 * onConfirm when one is set.
 */
package com.drarinor.applib.widget;

import android.view.View;

 class ConfirmClickListener  implements View.OnClickListener {
    final AlertDialog2 dialog;

    ConfirmClickListener(AlertDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if(dialog.builder.getListener()!=null){
            dialog.builder.getListener().onConfirm(v );
        }
    }
}
