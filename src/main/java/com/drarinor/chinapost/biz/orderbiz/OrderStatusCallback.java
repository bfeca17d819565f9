/*
 * Receives the reply to the status update sent after a successful payment and reports the order
 * through notifyResult, which does not look at the reply's content.
 */
package com.drarinor.chinapost.biz.orderbiz;

import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.BaseSubmitOrder2;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;

class OrderStatusCallback extends EmptyCallback {

    final OrderBiz orderBiz;
    final BaseSubmitOrder2 order;

    OrderStatusCallback(OrderBiz orderBiz, BaseSubmitOrder2 order) {
        this.orderBiz = orderBiz;
        this.order = order;
    }

    @Override
    public void onFailure(BaseResponse response) {
        orderBiz.notifyResult(response, order);
    }
}
