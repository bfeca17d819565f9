/*
 * Handles the outcome of saving a user's profile through ProfilePresenter's view. The loading
 * dialog named at construction is closed first. Success shows a toast and closes the screen, and
 * an expired-token code sends the user to login. Any other failure opens a retry dialog whose
 * buttons SaveUserInfoDialogListener handles by reaching back through this callback's presenter
 * field.
 */
package com.drarinor.chinapost.presenter.activitypresenter;

import android.text.TextUtils;

import com.drarinor.applib.util.ToastUtils;
import com.drarinor.applib.widget.AlertDialog2;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.biz.callback.ObjectCallback;
import com.drarinor.chinapost.biz.net.protocol.ProtocolCode;
import com.drarinor.chinapost.res.StringRes2;

class SaveUserInfoCallback implements ObjectCallback<Boolean> {
    final ProfilePresenter presenter;
    final int loadingId;

    SaveUserInfoCallback(ProfilePresenter profilePresenter, int id) {
        this.presenter = profilePresenter;
        this.loadingId = id;
    }

    @Override
    public void onResult(Boolean result, BaseResponse response) {
        // Dismissed before branching, so the wait dialog closes on every outcome, including the
        // one that opens the retry dialog.
        presenter.view.dismissMessageDialog(loadingId);
        if (result) {
            ToastUtils.showToast(StringRes2.epo_save_user_info_success);
            presenter.view.finish();
        } else {
            if (response.getCode() == ProtocolCode.RSP_TOKEN) {
                ToastUtils.showToast(response.getMsg());
                presenter.goToLogin(presenter.view);
            } else {
                String msg = response.getMsg();
                // Falls back to the local error string when the server message is null or empty.
                if (TextUtils.isEmpty(msg)) {
                    msg = presenter.view.getString(StringRes2.epo_save_user_info_error);
                }
                new AlertDialog2.AlertDialogBuilder(presenter.view)
                        .setMessage(msg)
                        .setCancelText(StringRes2.epo_quit)
                        .setConfirmText(StringRes2.epo_save_user_info_redo)
                        .setListener(new SaveUserInfoDialogListener(SaveUserInfoCallback.this))
                        .create().show();
            }
        }
    }
}
