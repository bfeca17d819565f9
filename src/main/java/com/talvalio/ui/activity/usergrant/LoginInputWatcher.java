/*
 * Reacts to each text change in LoginActivity's phone and password fields and rechecks their
 * validity while the user types. It also strips surrounding whitespace from the password and
 * always ends by refreshing the login button state. Any change to the password field sets the
 * activity's passwordEncrypted flag to true.
 */
package com.talvalio.ui.activity.usergrant;

import android.text.TextUtils;

import com.drarinor.applib.widget.EditTextCheckable;
import com.talvalio.R;
import com.talvalio.util.AppUtils2;

class LoginInputWatcher extends EditTextCheckable.OnTextChangedListener {

    final LoginActivity activity;

    LoginInputWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTextChanged(EditTextCheckable view, String changedString) {
        switch (view.getId()) {
            case R.id.et_phone:
                // Empty text skips the check, so clearing the field leaves its previous valid
                // state.
                if (!TextUtils.isEmpty(changedString)) {
                    activity.phoneEdit.setValid(AppUtils2.isMobileNumber(
                            activity.phoneEdit.getText().toString()));
                }
                break;
            case R.id.et_password:
                activity.passwordEncrypted = true;
                // A length that differs after trimming means leading or trailing whitespace: "
                // abc" has length 4 and "abc" length 3. The trimmed text is written back and the
                // cursor moved to its end.
                if (changedString.length() != changedString.trim().length()) {
                    activity.passwordEdit.setText(changedString.trim());
                    activity.passwordEdit.setSelection(activity.passwordEdit.length());
                }
                // The validity check reads the field's current text, which is the trimmed value if
                // it was just written back.
                if (!TextUtils.isEmpty(changedString)) {
                    activity.passwordEdit.setValid(AppUtils2.isPasswordLengthValid(
                            activity.passwordEdit.getText().toString()));
                }
                break;
        }

        activity.updateLoginButtonState();
        return true;
    }
}
