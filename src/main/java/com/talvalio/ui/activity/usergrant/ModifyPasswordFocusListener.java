/*
 * Validates ModifyPasswordActivity's fields when they lose focus and shows a toast for bad input,
 * then hands the event to the field's own focus handler. The phone field is checked as a mobile
 * number and, like the confirm-password field, then goes through the password-length check. For
 * the confirm field, if a new password has been entered, it must match the confirm field after
 * trimming both, or a mismatch toast is shown.
 */
package com.talvalio.ui.activity.usergrant;

import android.text.TextUtils;
import android.view.View;

import com.drarinor.applib.util.ToastUtils;
import com.drarinor.applib.widget.EditTextCheckable;
import com.talvalio.R;
import com.talvalio.util.AppUtils2;

class ModifyPasswordFocusListener implements View.OnFocusChangeListener {

    final ModifyPasswordActivity activity;

    ModifyPasswordFocusListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(view instanceof EditTextCheckable) {
            EditTextCheckable dView = (EditTextCheckable)view;

            switch (view.getId()) {
                case R.id.et_phoneWithCode:
                    if (!hasFocus) {
                        activity.phoneInput.setValid(
                                AppUtils2.isMobileNumber(activity.phoneInput.getText().toString()));
                    }
                    // falls through to the password check
                case R.id.et_new_password_re:
                    // Runs only when the field that changed focus has text and has just lost
                    // focus; an empty field gets no check and no toast.
                    if(dView.length() > 0 && !hasFocus) {
                        dView.setValid(AppUtils2.isPasswordLengthValid(dView.getText().toString()));
                        if(dView.validate()) {
                            // The match is compared only for the confirm field and only once a new
                            // password exists: new "abc123" and confirm " abc123" match because
                            // both are trimmed.
                            if (view.getId() == R.id.et_new_password_re
                                    && !TextUtils.isEmpty(activity.newPasswordInput.getText().toString().trim())) {
                                activity.confirmPasswordInput.setValid(activity.newPasswordInput.getText().toString().trim().equals(activity.confirmPasswordInput.getText().toString().trim()));
                                if (!activity.confirmPasswordInput.validate()) {
                                    ToastUtils.showToast(R.string.password_new_tip);
                                }
                            }
                        } else {
                            ToastUtils.showToast(R.string.password_tip);
                        }
                    }
                    break;
            }

            // Runs for every EditTextCheckable on both gaining and losing focus, after any
            // setValid above.
            dView.onFocusChange(view, hasFocus);
        }
    }
}
