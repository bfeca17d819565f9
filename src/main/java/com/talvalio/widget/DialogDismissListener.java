/*
 * Click handler that dismisses the dialog held by an ActionSheetDialog and does nothing else.
 */
package com.talvalio.widget;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final ActionSheetDialog dialog;

    DialogDismissListener(ActionSheetDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dialog.dismiss();
    }
}
