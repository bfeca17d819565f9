/*
 * Lists order states with their numeric codes 1, 2, 4, 5 and 8, plus ORDER_DEFAULT with code 0 for
 * anything unknown. toString returns the Chinese label, and parse turns a status string back into
 * a constant.
 */
package com.drarinor.chinapost.bean;

import com.drarinor.applib.util.NumberUtil;

/**
 * 订单状态
 */

public enum OrderStatus {

    /**
     * 1-待支付
     * 2-办理中
     * 4-已退单
     * 5-已失效
     * 8-已完成
     */
    ORDER_UN_PAY(1, "   待支付"),
    ORDER_HANDLING(2, "办理中"),
    ORDER_REFUNDED(4, "已退单"),
    ORDER_INVALID(5, "已失效"),
    ORDER_FINISH(8, "已完成"),
    ORDER_DEFAULT(0, "未知状态");

    private int code;
    private String desc;

    OrderStatus(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int code() {
        return this.code;
    }

    public String codeStr() {
        return String.valueOf(this.code);
    }

    @Override
    public String toString() {
        return desc;
    }

    /**
     * Only the codes 1, 2, 4, 5 and 8 map to a named state; any other int from toInt, such as 3 or
     * the fallback 0, leaves ORDER_DEFAULT. For example "8" gives ORDER_FINISH and "3" gives
     * ORDER_DEFAULT.
     */
    public static OrderStatus parse(String status) {
        OrderStatus ret = ORDER_DEFAULT;
        // 无法解析时取默认状态码
        int statusCode = NumberUtil.toInt(status, ORDER_DEFAULT.code());
        if (ORDER_UN_PAY.code() == statusCode) {
            ret = ORDER_UN_PAY;
        } else if (ORDER_HANDLING.code() == statusCode) {
            ret = ORDER_HANDLING;
        } else if (ORDER_REFUNDED.code() == statusCode) {
            ret = ORDER_REFUNDED;
        } else if (ORDER_INVALID.code() == statusCode) {
            ret = ORDER_INVALID;
        } else if (ORDER_FINISH.code() == statusCode) {
            ret = ORDER_FINISH;
        }
        return ret;
    }
}
