/*
 * Receives the click from the confirmation dialog that DeleteClickListener opens, deletes the
 * entry at the stored position through the presenter, then closes the passer dialog if it is
 * showing.
 */
package com.drarinor.chinapost.view.activity.lprenew;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteClickListener clickHandler;
    final int position;

    DeleteConfirmListener(DeleteClickListener clickHandler, int position) {
        this.clickHandler = clickHandler;
        // The position is captured when the dialog opens, so rebinding the row later does not
        // change which entry is deleted.
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.clickHandler.adapter.activity.presenter.deleteRenew(this.position);
        if (this.clickHandler.adapter.activity.laissezPasserDialog != null && this.clickHandler.adapter.activity.laissezPasserDialog.isShowing()) {
            this.clickHandler.adapter.activity.laissezPasserDialog.dismiss();
        }

    }
}
