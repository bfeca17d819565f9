/*
 * Describes one payment option for display: its type code, label, extra info and selection flags.
 * It also has two lookups that map the type code to an icon drawable and to an analytics event
 * string resource. Both lookups compare payType against PayManager.PayType codes and return -1
 * when none matches.
 */
package com.talvalio.model.entity;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.talvalio.R;
import com.talvalio.pay.PayManager;

/**
 * 支持的支付方式
 *
 */
public class PayTypeBean {

    /** 支付方式，详见PayManager.PayType.code*/
    private String payType;

    /** 展示的名称 */
    private String payTypeName;

    private String info;

    /**
     * Independent of isDefault and isSelected; no setter here changes another flag, so callers
     * must keep the three consistent.
     */
    private boolean isSelectable;

    private boolean isDefault;

    private boolean isSelected;// 是否选中

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public void setPayTypeName(String payTypeName) {
        this.payTypeName = payTypeName;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public boolean isSelectable() {
        return isSelectable;
    }

    public void setSelectable(boolean isSelectable) {
        this.isSelectable = isSelectable;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    @DrawableRes
    public int getIcon(){
        // The chained ternary compares payType with each PayType's codeStr() in the order ALIPAY,
        // WXPAY, UNION, BCMPAY, WALLETPAY. Because equals is called on the constant, a null
        // payType simply falls through to -1, which is not a drawable id, so callers must check
        // for it.
        return PayManager.PayType.ALIPAY.codeStr().equals(payType) ? R.drawable.bg_selector_item_paytype_icon_alipay
                : (PayManager.PayType.WXPAY.codeStr().equals(payType) ? R.drawable.bg_selector_item_paytype_icon_wxpay
                : (PayManager.PayType.UNION.codeStr().equals(payType) ? R.drawable.bg_selector_item_paytype_icon_union
                : (PayManager.PayType.BCMPAY.codeStr().equals(payType) ? R.drawable.bg_selector_item_paytype_icon_bcmpay
                : (PayManager.PayType.WALLETPAY.codeStr().equals(payType) ? R.drawable.bg_selector_item_paytype_icon_walletpay
                    : -1))));
    }

    @StringRes
    public int getEventIdRsId(){

        // -1 remains when parse yields a type outside the five handled cases, so callers must
        // treat -1 as no event to report.
        int stringRes = -1;
        switch (PayManager.PayType.parse(payType)){
            case ALIPAY:
                stringRes = R.string.umeng_event_order_confirm_select_ali_pay;
                break;
            case WXPAY:
                stringRes = R.string.umeng_event_order_confirm_select_weixin_pay;
                break;
            case UNION:
                stringRes = R.string.umeng_event_order_confirm_select_union_pay;
                break;
            case BCMPAY:
                stringRes = R.string.umeng_event_order_confirm_select_bcm_pay;
                break;
            case WALLETPAY:
                stringRes = R.string.umeng_event_order_confirm_select_wallet_pay;
                break;
            default:
                break;
        }
        return stringRes;
    }

    @Override
    public String toString() {
        // Booleans are printed inside quotes like strings, for example isSelectable='true'.
        return "PayTypeBean{" +
                "payType='" + payType + '\'' +
                ", payTypeName='" + payTypeName + '\'' +
                ", info='" + info + '\'' +
                ", isSelectable='" + isSelectable + '\'' +
                ", isDefault='" + isDefault + '\'' +
                ", isSelected='" + isSelected + '\'' +
                '}';
    }
}
