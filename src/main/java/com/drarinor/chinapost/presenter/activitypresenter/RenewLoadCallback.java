/*
 * Finishes a renew-list load. Both outcomes close the wait dialog and mark a refresh as pending;
 * success also marks the presenter verified, and failure toasts the message. The activity is
 * initialized only when the presenter's loaded flag is already set; otherwise the result is only
 * recorded.
 */
package com.drarinor.chinapost.presenter.activitypresenter;

import com.drarinor.applib.util.ToastUtils;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.LaissezPasser4Renew;
import com.drarinor.chinapost.biz.callback.ListCallback;

import java.util.List;

class RenewLoadCallback implements ListCallback<LaissezPasser4Renew> {
    final LaissezPasserRenewPresenter presenter;
    final int requestId;

    RenewLoadCallback(LaissezPasserRenewPresenter laissezPasserRenewPresenter, int i) {
        this.presenter = laissezPasserRenewPresenter;
        this.requestId = i;
    }

    @Override
    public void onSuccess(List<LaissezPasser4Renew> list) {
        this.presenter.activity.dismissMessageDialog(this.requestId);
        this.presenter.pendingRefresh = true;
        this.presenter.verified = true;
        if (this.presenter.loaded) {
            this.presenter.activity.initialize();
        }
    }

    @Override
    public void onFailure(BaseResponse baseResponse) {
        this.presenter.activity.dismissMessageDialog(this.requestId);
        ToastUtils.showToast(baseResponse.getMsg());
        this.presenter.pendingRefresh = true;
        if (this.presenter.loaded) {
            this.presenter.activity.initialize();
        }
    }
}
