/*
 * Lists the order list filters (in progress, finished, all, plus DEFAULT), each with a numeric
 * code and a label that is that code as text.
 */
package com.drarinor.chinapost.bean;

/**
 * 按条件过滤订单显示类型
 */
public enum OrderFilterType {

    /**
     * 条件
     *      1-办理中
     *      2-已完成
     *      3-全部
     */
    HANDLING(1, "1"),
    FINISH(2, "2"),
    ALL(3, "3"),
    DEFAULT(-1, "-1");

    private int code;

    private String desc;

    OrderFilterType (int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int code() {
        return this.code;
    }

    @Override
    public String toString() {
        return desc;
    }

    /**
     * Compares the argument with each constant's toString(), which returns the label. For example
     * "2" gives FINISH, while "-1", "4" or null fall through to DEFAULT.
     */
    public static OrderFilterType getTypeByDesc(String desc) {
        OrderFilterType filterType = DEFAULT;
        if(HANDLING.toString().equals(desc)) {
            filterType = OrderFilterType.HANDLING;
        } else if(FINISH.toString().equals(desc)) {
            filterType = OrderFilterType.FINISH;
        } else if(ALL.toString().equals(desc)) {
            filterType = OrderFilterType.ALL;
        }
        return filterType;
    }

}
