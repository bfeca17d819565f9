/*
 * Relays order submission and payment events from OrderBiz to the confirmation screen. Plain
 * results and status updates go straight to the activity. An expired token is reported as a failed
 * payment before the login redirect. An order-level result writes the returned sub-order ids into
 * the pre-orders, deletes them through the presenter and reports them to the activity as paid.
 */
package com.drarinor.chinapost.presenter.activitypresenter.lporderconfirm;

import com.drarinor.chinapost.bean.BaseSubmitOrder2;
import com.drarinor.chinapost.bean.LpPreOrder;
import com.drarinor.chinapost.bean.LpPreOrderListHolder;
import com.drarinor.chinapost.biz.orderbiz.OrderBiz;

/**
 * 订单提交、支付回调
 */
class OrderSubmitCallback implements OrderBiz.OrderCallback {
    final OrderConfirmPresenter presenter;
    final LpPreOrderListHolder order;

    OrderSubmitCallback(OrderConfirmPresenter orderConfirmPresenter, LpPreOrderListHolder orderListHolder) {
        this.presenter = orderConfirmPresenter;
        this.order = orderListHolder;
    }

    @Override
    public void onResult(boolean result, String msg) {
        //处理回调
        presenter.activity.onPayResult(result, msg);
    }


    @Override
    public void onStatus(boolean result, String msg) {
        //支付结果处理
        presenter.activity.onStatusUpdated(result, msg);
    }

    @Override
    public void onTokenExpired(String msg) {
        //token过期处理
        presenter.activity.onPayResult(false, msg);
        presenter.goToLogin(presenter.activity);
    }

    @Override
    public void onResultWithOrder(boolean result, String msg, BaseSubmitOrder2 data) {
        //为每个预订单设置子订单号
        int index = 0;
        for (String id : data.getSubOrderIds()) {
            LpPreOrder preOrder = order.getPreOrders().get(index);
            preOrder.setOrderId(id);
            index++;
        }
        presenter.deleteSubmittedPreOrders(order.getPreOrders());
        presenter.activity.onPaySuccess(order.getPreOrders());
    }
}
