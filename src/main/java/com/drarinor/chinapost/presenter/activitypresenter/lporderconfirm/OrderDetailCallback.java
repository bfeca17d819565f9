/*
 * Forwards a failed order-detail response to OrderDetailPresenter.handleResponse, which sorts it
 * by result code; the other callback methods keep EmptyCallback's behaviour.
 */
package com.drarinor.chinapost.presenter.activitypresenter.lporderconfirm;

import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;

/**
 * 订单详情请求回调
 */
class OrderDetailCallback extends EmptyCallback {

    final OrderDetailPresenter presenter;

    OrderDetailCallback(OrderDetailPresenter orderDetailPresenter) {
        this.presenter = orderDetailPresenter;
    }

    @Override
    public void onFailure(BaseResponse response) {
        presenter.handleResponse(response);
    }
}
