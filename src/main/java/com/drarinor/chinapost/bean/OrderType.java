/*
 * Kinds of order, each with a numeric code and a description; toString returns the description,
 * not the constant name.
 */
package com.drarinor.chinapost.bean;

public enum OrderType{
    ORDER_LP_RENEW(1,"支付成功"),
    ORDER_VIOLATIOIN(2,"违章查办"),
    ORDER_DEFAULT(0,"默认");

    public int code;
    public String desc;
    OrderType(int code,String desc){
        this.code=code;
        this.desc=desc;
    }

    public int code() {
        return code;
    }
    public String codeStr() {
        return String.valueOf(code);
    }
    @Override
    public String toString() {
        return this.desc;
    }

    /**
     * Matches the string against each code's text: "1" gives ORDER_LP_RENEW, "2" gives
     * ORDER_VIOLATIOIN, and anything else, including "0", null or " 1", gives ORDER_DEFAULT. The
     * result does not depend on which constant it is called on.
     */
    public OrderType getOrderTypeByCode(String orderId){
        OrderType type=ORDER_DEFAULT;
        if(ORDER_LP_RENEW.codeStr().equals(orderId)){
            type=ORDER_LP_RENEW;
        }else if(ORDER_VIOLATIOIN.codeStr().equals(orderId)){
            type=ORDER_VIOLATIOIN;
        }
        return type;
    }

}
