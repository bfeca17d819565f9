/*
 * Handles verification of one renew pass from the renew screen, closing the wait dialog first.
 * Status 1 is stored and the activity is told through onRenewChecked. Any other status is stored
 * with its reason and toasted, without calling onRenewChecked.
 */
package com.drarinor.chinapost.presenter.activitypresenter;

import com.drarinor.applib.util.ToastUtils;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.LaissezPasser4Renew;
import com.drarinor.chinapost.biz.document.LaissezPasserBiz;

class ValidationCallback implements LaissezPasserBiz.LaissezPasserCallback {
    final LaissezPasserRenewPresenter presenter;
    final int requestId;
    final LaissezPasser4Renew renew;

    ValidationCallback(LaissezPasserRenewPresenter presenter, int i, LaissezPasser4Renew laissezPasser4Renew) {
        this.presenter = presenter;
        this.requestId = i;
        this.renew = laissezPasser4Renew;
    }

    @Override
    public void onResultCode(int i, String str) {
        this.presenter.activity.dismissMessageDialog(this.requestId);
        if (i == 1) {
            this.renew.setValidStat(i);
            this.presenter.activity.onRenewChecked(this.renew);
            return;
        }
        this.renew.setValidStat(i);
        this.renew.setValidFailRsn(str);
        ToastUtils.showToast(str);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        this.presenter.activity.dismissMessageDialog(this.requestId);
        // A response still calls onRenewChecked, with the pass status left as it was, before
        // toasting the message.
        this.presenter.activity.onRenewChecked(this.renew);
        ToastUtils.showToast(baseResponse.getMsg());
    }
}
