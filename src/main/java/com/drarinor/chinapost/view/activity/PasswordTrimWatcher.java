/*
 * Keeps the password field free of leading and trailing whitespace as the user types, moving the
 * cursor to the end after a trim, then tells the signup activity that input changed.
 */
package com.drarinor.chinapost.view.activity;

import com.drarinor.applib.widget.EditTextCheckable;
import com.drarinor.chinapost.AppResources.IdRes;

class PasswordTrimWatcher extends EditTextCheckable.OnTextChangedListener {

    final SignupResetActivity activity;

    PasswordTrimWatcher(SignupResetActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTextChanged(EditTextCheckable et, String newText) {
        int cursorPosition;
        // 密码去掉首尾空白，并把光标移到末尾
        if (et.getId() == IdRes.epo_et_password
                && newText.length() != newText.trim().length()) {
            activity.passwordInput.setText(newText.trim());
            // For " abc " the field becomes "abc" and the cursor goes to position 3.
            cursorPosition = activity.passwordInput.length();
            activity.passwordInput.setSelection(cursorPosition);
        }
        activity.onInputChanged();
        return true;
    }
}
