/*
 * Lists the visit types as enum constants, each with a numeric code and a Chinese label that
 * toString returns; getTypeByDesc turns a code string back into a constant.
 */
package com.drarinor.chinapost.bean;

/**
 * 枚举：访问类型定义
 */

public enum LpType {

    /**
     * 4-夫妻探亲
     * 3-商务出行
     * 2-团体旅游
     * 1-个人游
     */
    PERSONAL(1, "个人游"),
    GROUP(2, "团体旅游"),
    BUSINESS(3, "商务出行") ,
    SPOUSE(4, "夫妻探亲") ,
    DEFAULT(-1, "-1");

    private int code;
    private String desc;

    LpType(int code, String desc) {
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
     * Matches the argument against each constant's codeStr(), not against its label. For example
     * "3" gives BUSINESS, while "商务出行", null or any other text gives DEFAULT.
     */
    public static LpType getTypeByDesc(String desc) {
        LpType ret = DEFAULT;
        if (LpType.PERSONAL.codeStr().equals(desc)) {
            ret = PERSONAL;
        } else if (LpType.GROUP.codeStr().equals(desc)) {
            ret = GROUP;
        } else if (LpType.BUSINESS.codeStr().equals(desc)) {
            ret = BUSINESS;
        } else if (LpType.SPOUSE.codeStr().equals(desc)) {
            ret = SPOUSE;
        }
        return ret;
    }
}
