package com.talvalio.model;

/**
 * 确认订单页的优惠券信息
 */
public class OrderConfirmCouponTemp {

    public String showCouponItem;

    public String couponCount;

    public String couponCanDiscountFee;

    public String couponDisCountFee;

    public boolean isNeedShowCouponItem() {
        return "1".equals(showCouponItem);
    }
}
