/*
 * Bridges PayStatusSyncer to OrderBiz: each sync result goes to onPayResult, together with the id
 * and pay type of the order captured when syncing started.
 */
package com.drarinor.chinapost.biz.orderbiz;

import com.drarinor.chinapost.bean.BaseSubmitOrder2;
import com.drarinor.chinapost.biz.paystatus.PayStatusSyncer;

class PayStatusCallback
        implements PayStatusSyncer.SyncCallback {

    final OrderBiz orderBiz;
    final BaseSubmitOrder2 order;

    PayStatusCallback(OrderBiz orderBiz, BaseSubmitOrder2 order) {
        this.orderBiz = orderBiz;
        this.order = order;
    }

    @Override
    public void onSyncStatus(boolean flag, String message) {
        orderBiz.onPayResult(flag, message, order.getOrderId(), order.getPayType(), order);
    }
}
