/*
 * Sits between the order confirmation screen and OrderBiz. submitOrder starts payment with an
 * OrderSubmitCallback that carries the pre-order holder. Pay type lookup, pay result intents and
 * deletion of submitted pre-orders are delegated unchanged.
 */
package com.drarinor.chinapost.presenter.activitypresenter.lporderconfirm;

import android.content.Intent;

import com.drarinor.chinapost.bean.LpPreOrder;
import com.drarinor.chinapost.bean.LpPreOrderListHolder;
import com.drarinor.chinapost.biz.orderbiz.OrderBiz;
import com.drarinor.chinapost.biz.util.pay.PayUtil;
import com.drarinor.chinapost.presenter.AccountPresenter;
import com.drarinor.chinapost.view.activity.order.LpOrderConfirmActivity;

import java.util.List;

/**
 * 处理订单确认信息
 */
public class OrderConfirmPresenter extends AccountPresenter {

    /**
     * Package-visible so OrderSubmitCallback can report payment progress to the screen.
     */
    LpOrderConfirmActivity activity;
    private OrderBiz orderBiz;

    public OrderConfirmPresenter(LpOrderConfirmActivity onfirmActivity) {
        this.activity = onfirmActivity;
        orderBiz = new OrderBiz(onfirmActivity);
    }

    public void submitOrder(LpPreOrderListHolder orderListHolder) {
        OrderSubmitCallback callback = new OrderSubmitCallback(OrderConfirmPresenter.this, orderListHolder);
        // A new callback is made for each submission, so sub-order ids are written back into the
        // holder passed to this call.
        orderBiz.payOrder(orderListHolder, callback);
    }

    public PayUtil.PayType getPayType() {
        return orderBiz.getPayType();
    }

    public void handlePayResult(Intent data) {
        orderBiz.handleIntent(data);
    }

    public void deleteSubmittedPreOrders(List<LpPreOrder> preOrders) {
        orderBiz.deleteSubmittedPreOrders(preOrders);
    }
}
