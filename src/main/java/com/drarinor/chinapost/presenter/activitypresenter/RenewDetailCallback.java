/*
 * Receives the renew list requested before a duplicate check. Both paths close the wait dialog,
 * mark a refresh as pending and run checkDuplicate for the renew being edited. On success the
 * server list is used and the presenter is marked verified. On failure the message is toasted,
 * verified keeps its old value, and the locally stored renews from laissezPasserBiz are checked
 * instead.
 */
package com.drarinor.chinapost.presenter.activitypresenter;

import com.drarinor.applib.util.ToastUtils;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.LaissezPasser4Renew;
import com.drarinor.chinapost.biz.callback.ListCallback;

import java.util.List;

class RenewDetailCallback implements ListCallback<LaissezPasser4Renew> {
    final LaissezPasserRenewPresenter presenter;
    final int requestId;
    final LaissezPasser4Renew renew;

    RenewDetailCallback(LaissezPasserRenewPresenter presenter, int i, LaissezPasser4Renew laissezPasser4Renew) {
        this.presenter = presenter;
        this.requestId = i;
        this.renew = laissezPasser4Renew;
    }

    @Override
    public void onSuccess(List<LaissezPasser4Renew> list) {
        this.presenter.activity.dismissMessageDialog(this.requestId);
        this.presenter.pendingRefresh = true;
        this.presenter.verified = true;
        this.presenter.checkDuplicate(list, this.renew);
    }

    @Override
    public void onFailure(BaseResponse baseResponse) {
        this.presenter.activity.dismissMessageDialog(this.requestId);
        ToastUtils.showToast(baseResponse.getMsg());
        this.presenter.pendingRefresh = true;
        List<LaissezPasser4Renew> list = this.presenter.laissezPasserBiz.getRenews();
        this.presenter.checkDuplicate(list, this.renew);
    }
}
