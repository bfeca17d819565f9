/*
 * Validates signup fields when they lose focus: the phone number, SMS code and password each go
 * through the matching InputValidator check, and the result is stored with setValid. Empty fields
 * are skipped so they are not marked, and the focus event is then passed on to the field's own
 * focus handling.
 */
package com.drarinor.chinapost.view.activity;

import android.view.View;

import com.drarinor.applib.widget.EditTextCheckable;
import com.drarinor.chinapost.biz.util.InputValidator;
import com.drarinor.chinapost.AppResources.IdRes;

class SignupFieldFocusListener implements View.OnFocusChangeListener {

    final SignupResetActivity activity;

    SignupFieldFocusListener(SignupResetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Views that are not EditTextCheckable get no validation and no forwarded event.
        if (v instanceof EditTextCheckable) {
            EditTextCheckable editText = (EditTextCheckable) v;
            //有输入时，失去焦点后校验输入内容
            if (editText.length() > 0) {
                int id = editText.getId();
                if (id == IdRes.epo_et_phone) {
                    //手机号码
                    if (!hasFocus) {
                        activity.phoneInput.setValid(InputValidator.isValidMobile(activity.phoneInput.getText().toString()));
                    }

                } else if (id == IdRes.epo_et_verify_code) {
                    //验证码
                    if (!hasFocus) {
                        activity.verifyCodeInput.setValid(InputValidator.isValidSmsCode(activity.verifyCodeInput.getText().toString()));
                    }
                } else if (id == IdRes.epo_et_password) {
                    //密码
                    if (!hasFocus) {
                        activity.passwordInput.setValid(InputValidator.isValidPassword(activity.passwordInput.getText().toString()));
                    }
                }
            }
            // Forwarded on both focus gain and loss, after any setValid call above.
            editText.onFocusChange(v, hasFocus);

        }
    }
}
