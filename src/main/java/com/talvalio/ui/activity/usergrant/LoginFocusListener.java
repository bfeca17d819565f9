/*
 * Validates LoginActivity's fields when they lose focus and then refreshes the login button state.
 * Only EditTextCheckable views are handled. The phone-with-code and password fields are marked
 * valid or invalid by AppUtils2 checks, and empty fields are left unchecked. The view's own focus
 * handling and the button refresh run on every focus change, whether focus is gained or lost.
 */
package com.talvalio.ui.activity.usergrant;

import android.view.View;

import com.drarinor.applib.widget.EditTextCheckable;
import com.talvalio.R;
import com.talvalio.util.AppUtils2;

class LoginFocusListener implements View.OnFocusChangeListener {

    final LoginActivity activity;

    LoginFocusListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(view instanceof EditTextCheckable) {
            EditTextCheckable dView = (EditTextCheckable)view;

            // An empty field skips validation and keeps whatever valid state it already had.
            if(dView.length() > 0) {
                switch (view.getId()) {
                    case R.id.et_phoneWithCode:
                        if(!hasFocus) {
                            activity.phoneEdit.setValid(
                                    AppUtils2.isMobileNumber(activity.phoneEdit.getText().toString()));
                        }
                        break;
                    case R.id.et_password:
                        if(!hasFocus) {
                            activity.passwordEdit.setValid(
                                    AppUtils2.isPasswordLengthValid(activity.passwordEdit.getText().toString()));
                        }
                        break;
                }
            }

            // Called after any setValid above, so the widget's own focus handling runs with the
            // state just set.
            dView.onFocusChange(view, hasFocus);

            // Runs on every focus change of an EditTextCheckable, so the button follows each
            // validity update.
            activity.updateLoginButtonState();
        }

    }
}
