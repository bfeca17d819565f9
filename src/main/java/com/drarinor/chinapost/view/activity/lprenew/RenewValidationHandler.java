/*
 * Acts on the activity's current renewal entry rather than the isValid argument: status -1 calls
 * queryRenew, 0 shows the failure reason as a toast, and any other value moves the screen to step
 * 2.
 */
package com.drarinor.chinapost.view.activity.lprenew;

import android.text.TextUtils;

import com.drarinor.applib.util.ToastUtils;
import com.drarinor.chinapost.presenter.activitypresenter.LaissezPasserRenewPresenter;

class RenewValidationHandler implements LaissezPasserRenewPresenter.ResultCallback {
    final LaissezPasserRenewActivity activity;

    RenewValidationHandler(LaissezPasserRenewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean isValid) {
        if (this.activity.laissezPasserRenew.getValidStat() == -1) {
            this.activity.presenter.queryRenew(this.activity.laissezPasserRenew);
        } else if (this.activity.laissezPasserRenew.getValidStat() == 0) {
            String errMsg = this.activity.laissezPasserRenew.getValidFailRsn();
            // Falls back to a fixed message when no failure reason is set.
            ToastUtils.showToast(TextUtils.isEmpty(errMsg) ? "当前通行证检验不通过，请检查是否正确填写" : errMsg);
        } else {
            this.activity.showStep(2);
        }

    }
}
