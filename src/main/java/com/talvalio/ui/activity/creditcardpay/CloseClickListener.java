/*
 * Answers the close-confirmation dialog of the add-card screen. Confirming finishes
 * AddCreditCardActivity, while cancelling does nothing, so the screen stays open.
 */
package com.talvalio.ui.activity.creditcardpay;

import android.view.View;

import com.drarinor.applib.widget.AlertDialog2;

/**
 * 关闭按钮的点击监听器
 */

class CloseClickListener implements AlertDialog2.OnDialogButtonListener {

    final AddCreditCardActivity activity;

    CloseClickListener(AddCreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(View v) {

    }

    @Override
    public void onConfirm(View v) {
        activity.finish();
    }
}
