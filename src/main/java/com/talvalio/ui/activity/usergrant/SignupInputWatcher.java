/*
 * On each text change in SignupActivity's fields, writes the text back without its leading and
 * trailing whitespace, with the cursor at its end, then asks the activity to refresh the sign-up
 * button.
 */
package com.talvalio.ui.activity.usergrant;

import com.drarinor.applib.widget.EditTextCheckable;

class SignupInputWatcher extends EditTextCheckable.OnTextChangedListener {

    final SignupActivity activity;

    SignupInputWatcher(SignupActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTextChanged(EditTextCheckable view, String changeString) {
        if(changeString.length() != changeString.trim().length()) {
            view.setText(changeString.trim());
            view.setSelection(view.length());
        }

        activity.updateSignupButton();
        return true;
    }
}
