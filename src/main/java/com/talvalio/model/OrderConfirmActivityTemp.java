package com.talvalio.model;

/**
 * 确认订单页的活动信息
 */
public class OrderConfirmActivityTemp {

    public String textLeft;

    public String textRight;
}
