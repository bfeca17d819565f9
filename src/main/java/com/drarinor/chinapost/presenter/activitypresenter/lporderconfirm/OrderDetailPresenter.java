/*
 * Loads one pass order's detail and turns the reply into a screen state: the parsed detail, a
 * network error, a login redirect, or no change. The request uses type "8" and the given id, and
 * the reply reaches handleResponse through OrderDetailCallback. refresh rebinds the presenter to a
 * new activity and rebuilds OrderBiz around it.
 */
package com.drarinor.chinapost.presenter.activitypresenter.lporderconfirm;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.LpOrderDetail;
import com.drarinor.chinapost.biz.orderbiz.OrderBiz;
import com.drarinor.chinapost.presenter.AccountPresenter;
import com.drarinor.chinapost.view.activity.order.LpOrderDetailActivity;

import java.util.Map;

/**
 * 通行证订单详情
 */
public class OrderDetailPresenter extends AccountPresenter {

    private LpOrderDetailActivity activity;
    private OrderBiz orderBiz;

    public OrderDetailPresenter(LpOrderDetailActivity orderDetailActivity) {
        this.activity = orderDetailActivity;
        orderBiz = new OrderBiz(orderDetailActivity);
    }

    public void loadOrderDetail(String id) {
        //请求订单详情
        OrderDetailCallback callback = new OrderDetailCallback(OrderDetailPresenter.this);
        AppLogger.debug("-->", "loadOrderDetail:id=" + id + "    8");
        orderBiz.queryOrderDetail("8", id, callback);
    }

    protected void handleResponse(BaseResponse response) {
        switch (response.getCode()) {
            case RSP_OK:
                // 获取订单详情
                //请求成功
                Map<String, Object> orderDetail = response.getData();
                // Null data leaves the screen untouched, while data that OrderBiz cannot turn into
                // a detail shows the network error view.
                if (orderDetail != null) {
                    LpOrderDetail detail = orderBiz.getOrderDetail(orderDetail);
                    if (detail != null) {
                        activity.showOrderDetail(detail);
                    } else {
                        activity.showNetError();
                    }
                }
                break;

            case RSP_TIMEOUT:
                activity.showNetError();
                break;
            case RSP_TOKEN:
                //如果登陆信息过期,回到登陆界面
                goToLogin(activity);
                break;
            case RSP_NET:
                activity.showNetError();
                break;
            // Unlisted codes are ignored, so the screen keeps whatever it showed before.
            default:
                break;
        }
    }


    public void refresh(LpOrderDetailActivity orderDetailActivity) {
        this.activity = orderDetailActivity;
        orderBiz = new OrderBiz(orderDetailActivity);
    }

    public String formatStatus(String status) {
        // Passes the status string to OrderBiz.formatAmount and returns its text.
        return orderBiz.formatAmount(status);
    }


    public int getOrderDetailCode() {
        return OrderBiz.OrderPath.ORDER_DETAIL.getCode();
    }
}
