/*
 * Receives the household list downloaded by LaissezPasserDmlPresenter.loadGpsHouseHold and hands
 * any entry whose area code matches to the activity, closing the wait dialog whether the download
 * succeeds or fails.
 */
package com.drarinor.chinapost.presenter.activitypresenter.cert;

import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.LpHouseHold;
import com.drarinor.chinapost.biz.callback.ListCallback;

import java.util.List;

class HouseHoldListCallback implements ListCallback<LpHouseHold> {

    final LaissezPasserDmlPresenter presenter;
    final String areaCode;
    final int loadingId;

    HouseHoldListCallback(LaissezPasserDmlPresenter presenter, String areaCode, int loadingId) {
        this.presenter = presenter;
        this.areaCode = areaCode;
        this.loadingId = loadingId;
    }

    @Override
    public void onSuccess(List<LpHouseHold> result) {
        for (LpHouseHold data : result) {
            // There is no break, so every matching entry is passed in turn and the last one wins;
            // if nothing matches, nothing is set.
            if (areaCode.equals(data.getAreaCode())) {
                presenter.activity.setHousehold(data);
            }
        }
        presenter.activity.dismissMessageDialog(loadingId);
    }

    @Override
    public void onFailure(BaseResponse response) {
        presenter.activity.dismissMessageDialog(loadingId);
    }
}
