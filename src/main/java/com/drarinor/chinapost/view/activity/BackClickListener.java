package com.drarinor.chinapost.view.activity;

import android.view.View;

import com.drarinor.applib.widget.AlertDialog2;

/**
 * 放弃未保存的地址并返回
 */
class BackClickListener implements AlertDialog2.OnDialogButtonListener {

    final AddAddressActivity activity;

    BackClickListener(AddAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(View v) {
        activity.finish();
    }

    @Override
    public void onCancel(View v) {
    }
}
