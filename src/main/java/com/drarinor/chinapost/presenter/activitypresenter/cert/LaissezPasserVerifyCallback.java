/*
 * Handles the reply to LaissezPasserDmlPresenter.verify, which calls cancelPasser. A true result
 * closes the screen through finishWithRenew. A false result toasts the server message and
 * redirects to login on an expired token. The wait dialog is dismissed first.
 */
package com.drarinor.chinapost.presenter.activitypresenter.cert;

import com.drarinor.applib.util.ToastUtils;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.biz.callback.ObjectCallback;
import com.drarinor.chinapost.biz.net.protocol.ProtocolCode;

class LaissezPasserVerifyCallback implements ObjectCallback<Boolean> {

    final LaissezPasserDmlPresenter presenter;
    final int loadingId;

    LaissezPasserVerifyCallback(LaissezPasserDmlPresenter presenter, int loadingId) {
        this.presenter = presenter;
        this.loadingId = loadingId;
    }

    @Override
    public void onResult(Boolean result, BaseResponse response) {
        presenter.activity.dismissMessageDialog(loadingId);
        if (result) {
            presenter.activity.finishWithRenew();
        } else {
            ToastUtils.showToast(response.getMsg());
            if (response.getCode() == ProtocolCode.RSP_TOKEN) {
                presenter.goToLogin(presenter.activity);
            }
        }
    }
}
