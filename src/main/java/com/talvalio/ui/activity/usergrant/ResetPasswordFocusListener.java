/*
 * Checks ResetPasswordActivity's phone, verification code and password fields when they lose
 * focus, marking each one valid or invalid and showing a centered toast when a check fails. The
 * phone check also drives the code button: an invalid number disables it, and a valid one enables
 * it only while codeSent is false. Empty fields are skipped, and the field's own focus handling
 * always runs afterwards for every EditTextCheckable.
 */
package com.talvalio.ui.activity.usergrant;

import android.view.Gravity;
import android.view.View;

import com.drarinor.applib.util.ToastUtils;
import com.drarinor.applib.widget.EditTextCheckable;
import com.talvalio.R;
import com.talvalio.util.AppUtils2;

class ResetPasswordFocusListener implements View.OnFocusChangeListener {

    final ResetPasswordActivity activity;

    ResetPasswordFocusListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(view instanceof EditTextCheckable) {
            EditTextCheckable dView = (EditTextCheckable)view;

            // An empty field gets no check and no toast, and keeps its current valid state.
            if(dView.length() > 0) {
                switch (view.getId()) {
                    case R.id.et_phoneWithCode:
                        if (!hasFocus) {
                            activity.phoneInput.setValid(
                                    AppUtils2.isMobileNumber(activity.phoneInput.getText().toString()));
                            if(!activity.phoneInput.validate()) {
                                activity.genVerifyCodeButton.setEnabled(false);
                                ToastUtils.showGravityToast(R.string.phone_tip, Gravity.CENTER);
                            } else {
                                // codeSent stays true until ResetPasswordCountDownTimer finishes,
                                // so a valid number cannot re-enable the button during a
                                // countdown.
                                if(!activity.codeSent) {
                                    activity.genVerifyCodeButton.setEnabled(true);
                                }
                            }

                        }
                        break;
                    case R.id.et_verify_code:
                        if (!hasFocus) {
                            activity.verifyCodeInput.setValid(
                                    AppUtils2.isCodeLengthValid(activity.verifyCodeInput.getText().toString()));
                            if(!activity.verifyCodeInput.validate()) {
                                ToastUtils.showGravityToast(R.string.vertify_code_tip, Gravity.CENTER);
                            }
                        }
                        break;
                    case R.id.et_password:
                        if(!hasFocus) {
                            activity.passwordInput.setValid(
                                    AppUtils2.isPasswordLengthValid(activity.passwordInput.getText().toString()));

                            //当密码框不合法时有提示
                            if(!activity.passwordInput.validate()){
                                ToastUtils.showGravityToast(R.string.password_tip, Gravity.CENTER);
                            }
                        }
                        break;
                }
            }

            // Called last, after any setValid and toast, on both gaining and losing focus.
            dView.onFocusChange(view, hasFocus);
        }
    }
}
