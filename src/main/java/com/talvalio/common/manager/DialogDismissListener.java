package com.talvalio.common.manager;

import android.content.DialogInterface;

/**
 * 点击后关闭对话框
 */
final class DialogDismissListener implements DialogInterface.OnClickListener {
    final AlertDialogHelper helper;

    DialogDismissListener(AlertDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        helper.alertDialog.dismiss();
    }
}
