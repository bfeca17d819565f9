/*
 * Submits a holder of traffic violations as an order of type "1", and exposes pay type, intent
 * handling and car lookup by delegating to OrderBiz and CarBusiness.
 */
package com.drarinor.chinapost.presenter.activitypresenter.lporderconfirm;

import android.content.Intent;

import com.drarinor.chinapost.bean.Car;
import com.drarinor.chinapost.bean.ViolationListHolder;
import com.drarinor.chinapost.biz.car.CarBusiness;
import com.drarinor.chinapost.biz.orderbiz.OrderBiz;
import com.drarinor.chinapost.biz.util.pay.PayUtil;
import com.drarinor.chinapost.presenter.AccountPresenter;
import com.drarinor.chinapost.view.activity.order.ViolationOrderView;

/**
 * Function:违章罚款的订单的支付
 */

public class ViolationOrderPresenter extends AccountPresenter {
    private OrderBiz orderBiz;
    ViolationOrderView view;
    public ViolationOrderPresenter(ViolationOrderView view) {
        this.view = view;
        this.orderBiz = new OrderBiz(view);
    }
    public void submitViolations(ViolationListHolder order) {
        //新建回调
        OrderBiz.OrderCallback orderCallback = new ViolationOrderCallback(this, order);
        // The callback keeps the same holder so that the returned sub-order ids can be written
        // back onto its violations.
        orderBiz.submitOrder("1", order, orderCallback);
    }

    public PayUtil.PayType getPayType() {
        return orderBiz.getPayType();
    }

    public void handleIntent(Intent intent) {
        orderBiz.handleIntent(intent);
    }

    public Car getCar(String carId){
        // A new CarBusiness is created on each call.
        CarBusiness carBiz = new CarBusiness();
        return carBiz.getCarById(carId);
    }
}
