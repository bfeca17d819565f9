/*
 * Handles a dialog opened from SaveUserInfoTask, reaching the activity through that task: confirm
 * calls handleBack and cancel finishes the activity.
 */
package com.talvalio.ui.activity;

import android.view.View;

import com.drarinor.applib.widget.AlertDialog2;

class MyInfoDialogHandler implements AlertDialog2.OnDialogButtonListener {

    final MyInfoActivity.SaveUserInfoTask outer;

    MyInfoDialogHandler(MyInfoActivity.SaveUserInfoTask outer) {
        this.outer = outer;
    }

    @Override
    public void onConfirm(View view) {
        outer.activity.handleBack();
    }

    @Override
    public void onCancel(View view) {
        outer.activity.finish();
    }
}
