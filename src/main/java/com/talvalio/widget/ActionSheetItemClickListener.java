/*
 * Click handler bound to one row of an ActionSheetDialog. It passes the row's fixed position to
 * the caller's item listener, then dismisses the dialog held by the sheet.
 */
package com.talvalio.widget;

import android.view.View;

class ActionSheetItemClickListener implements View.OnClickListener {
    final ActionSheetDialog dialog;
    final ActionSheetDialog.ItemClickListener itemListener;
    final int position;

    ActionSheetItemClickListener(ActionSheetDialog dialog, ActionSheetDialog.ItemClickListener itemListener, int position) {
        this.dialog = dialog;
        this.itemListener = itemListener;
        this.position = position;
    }

    public void onClick(View v) {
        // The item callback runs before dismissal, so the sheet is still open while the callback
        // runs.
        itemListener.onClick(position);
        dialog.dialog.dismiss();
    }
}
