package com.talvalio.common.analytics;

/**
 * 订单历史保留的天数
 */
public class OrderHistoryConfig {
    public static int getOrderHistoryDays() {
        return 90;
    }
}
