package com.drarinor.chinapost.view.activity.cert;

import android.view.View;

import com.drarinor.applib.widget.AlertDialog2;

/**
 * 确认删除通行证
 */
class DmlSubmitCallback implements AlertDialog2.OnDialogButtonListener {

    final LaissezPasserDMLActivity activity;

    DmlSubmitCallback(LaissezPasserDMLActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(View v) {
        activity.presenter.verify(activity.passer);
    }

    @Override
    public void onCancel(View v) {
    }
}
