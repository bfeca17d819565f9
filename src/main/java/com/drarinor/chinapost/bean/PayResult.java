/*
 * Records the outcome of a payment: the PayUtil.PayType used plus a result code and message,
 * starting at PayType.DEFAULT and empty strings rather than null.
 */
package com.drarinor.chinapost.bean;

import com.drarinor.chinapost.biz.util.pay.PayUtil;

/**
 * (保存支付结果)
 */
public class PayResult {
    PayUtil.PayType payType = PayUtil.PayType.DEFAULT;
    String payCode = "";
    String payMsg = "";


    public PayUtil.PayType getPayType() {
        return payType;
    }

    public void setPayType(PayUtil.PayType payType) {
        this.payType = payType;
    }

    public String getPayCode() {
        return payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public String getPayMsg() {
        return payMsg;
    }

    public void setPayMsg(String payMsg) {
        this.payMsg = payMsg;
    }

    /**
     * Renders all three fields on one line in bracketed name=value form.
     */
    @Override
    public String toString() {
        return "PayResult [payType=" + payType + ", payCode=" + payCode + ", payMsg=" + payMsg + "]";
    }

}
