package com.drarinor.chinapost.view.activity.cert;

import android.view.View;

import com.drarinor.applib.widget.AlertDialog2;

/**
 * 放弃未保存的修改并关闭
 */
class DmlCloseCallback implements AlertDialog2.OnDialogButtonListener {

    final LaissezPasserDMLActivity activity;

    DmlCloseCallback(LaissezPasserDMLActivity activity) {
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
