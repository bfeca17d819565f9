/*
 * When the verify-code field loses focus while holding text, its value is checked with
 * CardUtils.isValidVerifyCode. A field that is empty, or that has just gained focus, is left
 * unmarked.
 */
package com.talvalio.ui.activity.creditcardpay;

import com.drarinor.applib.widget.EditTextCheckable;
import com.talvalio.common.manager.CardUtils;

/**
 * 验证码输入框的校验器
 */
class VerifyCodeValidator extends EditTextCheckable.OnCheckableFocusChangeListener {

    final CreditCardVerifyCodeActivity activity;

    VerifyCodeValidator(CreditCardVerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusLost(EditTextCheckable view, boolean hasFocus) {
        if (view.length() > 0 && !hasFocus) {
            view.setValid(CardUtils.isValidVerifyCode(view.getText().toString()));
        }
    }
}
