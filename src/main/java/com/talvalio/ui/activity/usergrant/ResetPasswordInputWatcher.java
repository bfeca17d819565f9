/*
 * Watches typing in ResetPasswordActivity. Each change to the phone field enables the code button
 * only for a mobile number while no code is pending, and each change to the password field strips
 * leading and trailing whitespace.
 */
package com.talvalio.ui.activity.usergrant;

import com.drarinor.applib.widget.EditTextCheckable;
import com.talvalio.R;
import com.talvalio.util.AppUtils2;

class ResetPasswordInputWatcher extends EditTextCheckable.OnTextChangedListener {

    final ResetPasswordActivity activity;

    ResetPasswordInputWatcher(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTextChanged(EditTextCheckable view, String changedString) {
        switch (view.getId()) {
            case R.id.et_phoneWithCode:
                // Checks the raw changed string on every keystroke, so a partly typed number fails
                // isMobileNumber and keeps the button off. While codeSent is true the button stays
                // off whatever is typed.
                if(AppUtils2.isMobileNumber(changedString) && !activity.codeSent) {
                    activity.genVerifyCodeButton.setEnabled(true);
                } else {
                    activity.genVerifyCodeButton.setEnabled(false);
                }
                break;

            case R.id.et_password:
                // A length that differs after trimming means surrounding whitespace; the trimmed
                // text is written back and the cursor moved to its end.
                if(changedString.length() != changedString.trim().length()) {
                    activity.passwordInput.setText(changedString.trim());
                    activity.passwordInput.setSelection(activity.passwordInput.length());
                }
                break;
        }

        return true;
    }
}
