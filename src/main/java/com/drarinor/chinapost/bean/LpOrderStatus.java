/*
 * Defines order states as an enum, each with a numeric code and a Chinese label, and parses a code
 * string back into a state. Codes 6 and 7 have no constant. parseStatus maps any unmatched or
 * unparsable input to ORDER_DEFAULT.
 */
package com.drarinor.chinapost.bean;

import com.drarinor.applib.util.NumberUtil;

/**
 * 回乡证订单状态<br>
 * 1：待支付 2：办理中 3.退单申请中 4.已退单 5.已失效 8.已完成 0:未知状态
 *
 */
public class LpOrderStatus {

    /**
     * 1：待支付 2：办理中 3.退单申请中 4.已退单 5.已失效 8.已完成
     *
     */
    public enum StautsType {

        /**
         * Each constant's code is the number used in status strings; parseStatus compares against
         * these values.
         */
        ORDER_UN_PAY(1, "   待支付"),

        ORDER_HANDLING(2, "办理中"),

        ORDER_REFUNDED_REQ(3, "退单申请中"),

        ORDER_REFUNDED(4, "已退单"),

        ORDER_INVALID(5, "已失效"),

        ORDER_FINISH(8, "已完成"),

        // 0:未知状态
        ORDER_DEFAULT(0, "未知状态");

        /**
         * These fields are set once in the constructor and never change.
         */
        private int code;

        private String desc;

        private StautsType(int code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        public int code() {
            return this.code;
        }

        /**
         * Gives the code as decimal text, for example "8" for ORDER_FINISH.
         */
        public String codeStr() {
            return String.valueOf(code);
        }

        /**
         * Returns the label rather than the constant name, so string concatenation and logging
         * show the Chinese text.
         */
        @Override
        public String toString() {
            return desc;
        }
    }

    // 将状态码字符串解析为状态类型，无法识别时返回ORDER_DEFAULT
    public static StautsType parseStatus(String desc) {

        // This stays the result when no branch below matches.
        StautsType status = StautsType.ORDER_DEFAULT;
        // Passes ORDER_DEFAULT's code, 0, as the fallback value to NumberUtil.parseInt.
        int descTmp = NumberUtil.parseInt(desc, StautsType.ORDER_DEFAULT.code());
        if (StautsType.ORDER_UN_PAY.code() == descTmp) {
            status = StautsType.ORDER_UN_PAY;
        } else if (StautsType.ORDER_HANDLING.code() == descTmp) {
            status = StautsType.ORDER_HANDLING;
        } else if (StautsType.ORDER_REFUNDED.code() == descTmp) {
            status = StautsType.ORDER_REFUNDED;
        } else if (StautsType.ORDER_INVALID.code() == descTmp) {
            status = StautsType.ORDER_INVALID;
        } else if (StautsType.ORDER_FINISH.code() == descTmp) {
            status = StautsType.ORDER_FINISH;
        } else if (StautsType.ORDER_REFUNDED_REQ.code() == descTmp) {
            status = StautsType.ORDER_REFUNDED_REQ;
        }
        // For example, "8" gives ORDER_FINISH, while "6" and "0" match no branch and give
        // ORDER_DEFAULT.
        return status;

    }
}
