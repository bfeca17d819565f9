/*
 * On focus loss, marks SignupActivity's phone, verification code and password fields valid or
 * invalid using the matching AppUtils2 check, without showing toasts. Only EditTextCheckable views
 * that contain text are checked, and the view's own focus handling always runs last.
 */
package com.talvalio.ui.activity.usergrant;

import android.view.View;

import com.drarinor.applib.widget.EditTextCheckable;
import com.talvalio.R;
import com.talvalio.util.AppUtils2;

class SignupFocusListener implements View.OnFocusChangeListener {

    final SignupActivity activity;

    SignupFocusListener(SignupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(view instanceof EditTextCheckable) {
            EditTextCheckable dView = (EditTextCheckable)view;

            // An empty field keeps its current valid state, so leaving a blank field does not
            // change its mark.
            if(dView.length() > 0) {
                switch (view.getId()) {
                    case R.id.et_phoneWithCode:
                        if (!hasFocus) {
                            activity.phoneInput.setValid(
                                    AppUtils2.isMobileNumber(activity.phoneInput.getText().toString()));
                        }
                        break;
                    case R.id.et_verify_code:
                        if (!hasFocus) {
                            activity.verifyCodeInput.setValid(
                                    AppUtils2.isCodeLengthValid(activity.verifyCodeInput.getText().toString()));
                        }
                        break;
                    case R.id.et_password:
                        if(!hasFocus) {
                            activity.passwordInput.setValid(
                                    AppUtils2.isPasswordLengthValid(activity.passwordInput.getText().toString()));
                        }
                        break;
                }
            }

            // Runs on both gaining and losing focus, after any setValid above.
            dView.onFocusChange(view, hasFocus);
        }
    }
}
