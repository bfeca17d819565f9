/*
 * Holds the payment details sent when an order is submitted: the chosen coupon, the pay type, the
 * order id, a payment signature and the ids of its sub-orders. Every field starts non-null (empty
 * strings, PayType.DEFAULT, an empty list), so toString and readers see empty values rather than
 * null until a setter is given null.
 */
package com.drarinor.chinapost.bean;

import com.drarinor.chinapost.biz.util.pay.PayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交订单的支付信息
 */
public class BaseSubmitOrder2 {

    /*已选择优惠券的ID，没有优惠券，则为空*/
    String couponId = "";

    PayUtil.PayType payType = PayUtil.PayType.DEFAULT;//支付方式
    String orderId = "";
    /**
     * Typed as Object, so toString prints whatever that object's own toString returns.
     */
    Object paySign = "";

    List<String> subOrderIds=new ArrayList<>();//子订单编号列表


    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public PayUtil.PayType getPayType() {
        return payType;
    }

    public void setPayType(PayUtil.PayType payType) {
        this.payType = payType;
    }


    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Object getPaySign() {
        return paySign;
    }

    /**
     * Returns the bean's own list, not a copy, so a caller that adds or removes items changes this
     * bean.
     */
    public List<String> getSubOrderIds() {
        return subOrderIds;
    }

    /**
     * Copies into the list this bean owns instead of keeping the caller's reference; later changes
     * to the argument do not reach the bean.
     */
    public void setSubOrderIds(List<String> subOrderIds) {
        // Clearing first means null or an empty list leaves the bean with no sub-order ids, and a
        // second call replaces rather than appends.
        this.subOrderIds.clear();
        if(subOrderIds!=null&&subOrderIds.size()>0) {
            this.subOrderIds.addAll(subOrderIds);
        }
    }

    public void setPaySign(Object paySign) {
        this.paySign = paySign;
    }

    @Override
    public String toString() {
        return "BaseSubmitOrder{" +
                "couponId='" + couponId + '\'' +
                ", payType=" + payType +
                ", orderId='" + orderId + '\'' +
                ", paySign=" + paySign +
                ", subOrderIds=" + subOrderIds +
                '}';
    }
}
