package com.talvalio.model;

/**
 * 确认订单页的会员信息
 */
public class OrderConfirmVipTemp {

    public String showVipItem;

    public String vipDiscountTotalFee;

    public boolean isNeedShowVipItem() {
        return "1".equals(showVipItem);
    }

}
