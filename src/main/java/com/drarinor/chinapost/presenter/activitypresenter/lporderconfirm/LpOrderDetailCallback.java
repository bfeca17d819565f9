/*
 * Forwards the response given to onFailure to the owning LpOrderDetailPresenter's handleResponse,
 * which branches on its code; the presenter is fixed at construction.
 */
package com.drarinor.chinapost.presenter.activitypresenter.lporderconfirm;

import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;

class LpOrderDetailCallback extends EmptyCallback {
    final LpOrderDetailPresenter presenter;

    LpOrderDetailCallback(LpOrderDetailPresenter p){
        super();
        presenter =p;
    }

    @Override
    public void onFailure(BaseResponse loginRsp) {
        presenter.handleResponse(loginRsp);
    }
}
