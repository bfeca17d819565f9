/*
 * Keeps the verify screen's commit button enabled only while the watched field holds text. It
 * re-checks on every change, so clearing the field disables the button again.
 */
package com.talvalio.ui.activity.creditcardpay;

import android.text.TextUtils;

import com.drarinor.applib.widget.EditTextCheckable;

/**
 * 提交按钮状态的控制器
 */

class ConfirmButtonEnabler extends EditTextCheckable.OnTextChangedListener {

    final CreditCardVerifyCodeActivity activity;

    ConfirmButtonEnabler(CreditCardVerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTextChanged(EditTextCheckable editText, String text) {
        activity.commitButton.setEnabled(!TextUtils.isEmpty(text));
        return true;
    }

}
