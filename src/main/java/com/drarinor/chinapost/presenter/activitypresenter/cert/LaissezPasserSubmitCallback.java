/*
 * Handles the reply to LaissezPasserDmlPresenter.submit, where a null pass means failure. On
 * failure the message is toasted and an expired token leads to login. A non-null pass is handed to
 * the activity to finish with its detail. The wait dialog is dismissed first in both cases.
 */
package com.drarinor.chinapost.presenter.activitypresenter.cert;

import com.drarinor.applib.util.ToastUtils;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.LaissezPasser;
import com.drarinor.chinapost.biz.callback.ObjectCallback;
import com.drarinor.chinapost.biz.net.protocol.ProtocolCode;

class LaissezPasserSubmitCallback implements ObjectCallback<LaissezPasser> {

    final LaissezPasserDmlPresenter presenter;
    final int loadingId;

    LaissezPasserSubmitCallback(LaissezPasserDmlPresenter presenter, int loadingId) {
        this.presenter = presenter;
        this.loadingId = loadingId;
    }

    @Override
    public void onResult(LaissezPasser result, BaseResponse response) {
        presenter.activity.dismissMessageDialog(loadingId);
        if (result == null) {
            ToastUtils.showToast(response.getMsg());
            if (response.getCode() == ProtocolCode.RSP_TOKEN) {
                presenter.goToLogin(presenter.activity);
            }
        } else {
            presenter.activity.finishWithDetail(result);
        }
    }
}
