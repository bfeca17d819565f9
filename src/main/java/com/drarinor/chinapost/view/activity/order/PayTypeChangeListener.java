/*
 * Maps the checked payment radio button to the PayUtil.PayType stored in
 * OrderPayConfirmActivity.payType.
 */
package com.drarinor.chinapost.view.activity.order;

import android.widget.RadioGroup;

import com.drarinor.chinapost.AppResources;
import com.drarinor.chinapost.biz.util.pay.PayUtil;

/**
 * 支付方式
 */
class PayTypeChangeListener implements RadioGroup.OnCheckedChangeListener {

    final OrderPayConfirmActivity activity;

    PayTypeChangeListener(OrderPayConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if (checkedId == AppResources.IdRes.epo_rb_alipay) {
            activity.payType = PayUtil.PayType.ALIPAY;
        } else if (checkedId == AppResources.IdRes.epo_rb_wxpay) {
            activity.payType = PayUtil.PayType.WXPAY;
        } else if (checkedId == AppResources.IdRes.epo_rb_unionpay) {
            activity.payType = PayUtil.PayType.UNION;
        }
    }
}
