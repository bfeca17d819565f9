/*
 * Delivers the order records requested by LaissezPasserDetailPresenter.save to the detail screen.
 * It closes the wait dialog with the id it was given, then either shows the list or, on failure,
 * toasts the message and redirects to login when the token has expired.
 */
package com.drarinor.chinapost.presenter.activitypresenter.cert;

import com.drarinor.applib.util.ToastUtils;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.LpOrderRecord;
import com.drarinor.chinapost.biz.callback.ListCallback;
import com.drarinor.chinapost.biz.net.protocol.ProtocolCode;

import java.util.List;

class OrderRecordListCallback implements ListCallback<LpOrderRecord> {
    final LaissezPasserDetailPresenter presenter;
    final int loadingId;

    OrderRecordListCallback(LaissezPasserDetailPresenter presenter, int loadingId) {
        this.presenter = presenter;
        this.loadingId = loadingId;
    }

    @Override
    public void onSuccess(List<LpOrderRecord> result) {
        presenter.activity.dismissMessageDialog(loadingId);
        // The list is passed on as received, with no filtering or sorting.
        presenter.activity.showOrderRecords(result);
    }

    @Override
    public void onFailure(BaseResponse response) {
        presenter.activity.dismissMessageDialog(loadingId);
        ToastUtils.showToast(response.getMsg());
        if (response.getCode() == ProtocolCode.RSP_TOKEN) {
            presenter.goToLogin(presenter.activity);
        }
    }
}
