/*
 * Strips leading and trailing whitespace as the user types in ModifyPasswordActivity's fields.
 * When trimming changes the length, the trimmed text replaces the field's content and the cursor
 * moves to its end.
 */
package com.talvalio.ui.activity.usergrant;

import com.drarinor.applib.widget.EditTextCheckable;

class ModifyPasswordInputWatcher extends EditTextCheckable.OnTextChangedListener {

    final ModifyPasswordActivity activity;

    ModifyPasswordInputWatcher(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTextChanged(EditTextCheckable view, String changedString) {
        if(changedString.length() != changedString.trim().length()) {
            view.setText(changedString.trim());
            view.setSelection(view.length());
        }

        return true;
    }
}
