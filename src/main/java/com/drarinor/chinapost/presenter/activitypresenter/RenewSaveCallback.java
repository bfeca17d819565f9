/*
 * Rebuilds the presenter's renew list once a result arrives, then refreshes the name list.
 */
package com.drarinor.chinapost.presenter.activitypresenter;

import android.text.TextUtils;

import com.drarinor.chinapost.bean.LaissezPasser4Renew;

import java.util.List;

class RenewSaveCallback implements LaissezPasserRenewPresenter.ResultCallback {
    final LaissezPasserRenewPresenter presenter;
    final List orders;
    final LaissezPasser4Renew renew;

    RenewSaveCallback(LaissezPasserRenewPresenter laissezPasserRenewPresenter, List list, LaissezPasser4Renew laissezPasser4Renew) {
        this.presenter = laissezPasserRenewPresenter;
        this.orders = list;
        this.renew = laissezPasser4Renew;
    }

    @Override
    public void onResult(boolean z) {
        // The list is reset to the given orders. With a false result and a named renew, that renew
        // is stored again through addRenew after its id and server id are reset, and it is
        // appended as the last entry. With true, the list matches the orders exactly.
        this.presenter.renewList.clear();
        this.presenter.renewList.addAll(this.orders);
        if (!z && !TextUtils.isEmpty(this.renew.getName())) {
            this.renew.setId(-1);
            this.renew.setSrvId("");
            this.presenter.addRenew(this.renew);
            this.presenter.renewList.add(this.renew);
        }
        this.presenter.updateNameList();
    }
}
