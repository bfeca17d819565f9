/*
 * Adds to OrderDetailBase the ID card pre-order, its delivery address and a flag telling whether
 * the order is local, which starts false. None of the added fields carries @DatabaseField, so none
 * is written by the table mapping. toString prints them before the parent's text.
 */
package com.drarinor.chinapost.bean;

public class OrderDetailIdCard extends OrderDetailBase {

    private IdCardPostPreOrder orderInfo;

    private OrderDeliveryAddr orderDeliveryAddr;

    //是否为本地订单
    private boolean isLocal = false;

    public IdCardPostPreOrder getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(IdCardPostPreOrder orderInfo) {
        this.orderInfo = orderInfo;
    }

    public OrderDeliveryAddr getOrderDeliveryAddr() {
        return orderDeliveryAddr;
    }

    public void setOrderDeliveryAddr(OrderDeliveryAddr orderDeliveryAddr) {
        this.orderDeliveryAddr = orderDeliveryAddr;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    @Override
    public String toString() {
        return "OrderDetailIdCard{" +
                "orderInfo=" + orderInfo +
                "orderDeliveryAddr=" + orderDeliveryAddr +
                "isLocal=" + isLocal +
                "} " + super.toString();
    }
}
