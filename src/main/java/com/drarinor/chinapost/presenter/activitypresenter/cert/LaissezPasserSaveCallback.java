/*
 * Reports the result of LaissezPasserDmlPresenter.save. After closing the wait dialog, success
 * returns the pass kept from the request to the activity. Failure toasts the server message and
 * also sends the user to login when the code marks an expired token.
 */
package com.drarinor.chinapost.presenter.activitypresenter.cert;

import com.drarinor.applib.util.ToastUtils;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.LaissezPasser;
import com.drarinor.chinapost.biz.callback.ObjectCallback;
import com.drarinor.chinapost.biz.net.protocol.ProtocolCode;

class LaissezPasserSaveCallback implements ObjectCallback<Boolean> {

    final LaissezPasserDmlPresenter presenter;
    final int loadingId;
    final LaissezPasser passer;

    LaissezPasserSaveCallback(LaissezPasserDmlPresenter presenter, int loadingId, LaissezPasser laissezPasser) {
        this.presenter = presenter;
        this.loadingId = loadingId;
        this.passer = laissezPasser;
    }

    @Override
    public void onResult(Boolean result, BaseResponse response) {
        presenter.activity.dismissMessageDialog(loadingId);
        if (result) {
            presenter.activity.returnPasser(passer);
        } else {
            // The toast shows for every failure, so an expired token displays its message before
            // the login redirect.
            ToastUtils.showToast(response.getMsg());
            if (response.getCode() == ProtocolCode.RSP_TOKEN) {
                presenter.goToLogin(presenter.activity);
            }
        }
    }
}
