/*
 * Answers the retry dialog raised by SaveUserInfoCallback: confirming asks the view to retry the
 * save and cancelling closes the screen, both through the callback's presenter.
 */
package com.drarinor.chinapost.presenter.activitypresenter;

import android.view.View;

import com.drarinor.applib.widget.AlertDialog2;

class SaveUserInfoDialogListener implements AlertDialog2.OnDialogButtonListener {
    final SaveUserInfoCallback callback;

    SaveUserInfoDialogListener(SaveUserInfoCallback saveUserInfoCallback) {
        this.callback = saveUserInfoCallback;
    }

    @Override
    public void onConfirm(View view) {
        callback.presenter.view.onSaveRetry();
    }

    @Override
    public void onCancel(View view) {
        callback.presenter.view.finish();
    }
}
