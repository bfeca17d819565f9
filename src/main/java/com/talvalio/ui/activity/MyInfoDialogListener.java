/*
 * Confirming the dialog starts a LogoutTask built from the activity's own activity reference; the
 * cancel button runs no code here.
 */
package com.talvalio.ui.activity;

import android.view.View;

import com.drarinor.applib.widget.AlertDialog2;

class MyInfoDialogListener implements AlertDialog2.OnDialogButtonListener {

    final MyInfoActivity activity;

    MyInfoDialogListener(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(View view) {
        new MyInfoActivity.LogoutTask(activity.activity).execute();
    }

    @Override
    public void onCancel(View view) {}
}
