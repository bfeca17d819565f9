package com.talvalio.model;

import java.util.List;

/**
 * 确认订单页的数据
 */
public class OrderConfirmInfo {

    public String totalFee;

    public String discountAmountText;

    public OrderConfirmVipTemp orderConfirmVipTemp;

    public OrderConfirmCouponTemp orderConfirmCouponTemp;

    public OrderConfirmActivityTemp orderConfirmActivityTemp;

    public UrgentResponse urgentResponse;

    public List<OrderConfirmViolationTemp> orderConfirmViolationTempList;
}
