package com.talvalio.ui.activity.creditcardpay;

import android.view.View;

import com.drarinor.applib.widget.AlertDialog2;

/**
 * 关闭按钮的点击监听器
 */

class CloseClickListener implements AlertDialog2.OnDialogClickListener {

    final AddCreditCardActivity activity;

    CloseClickListener(AddCreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelClick(View v) {

    }

    @Override
    public void onConfirmClick(View v) {
        activity.finish();
    }
}
