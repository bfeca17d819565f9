/*
 * Completion handler for submitOrder. It clears OrderBiz.busy before calling handleResponse, so
 * the UI callback invoked there can already start another submission.
 */
package com.drarinor.chinapost.biz.orderbiz;

import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;

class ConfirmResetCallback extends EmptyCallback {

    final OrderBiz orderBiz;

    ConfirmResetCallback(OrderBiz orderBiz) {
        this.orderBiz = orderBiz;
    }

    @Override
    public void onFailure(BaseResponse response) {
        orderBiz.busy = false;
        orderBiz.handleResponse(response);
    }
}
