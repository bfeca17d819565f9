/*
 * Text watcher for the login screen. It strips leading and trailing whitespace as the user types,
 * keeps the cursor at the end, then refreshes the activity's signup button state.
 */
package com.talvalio.ui.activity.usergrant;

import com.drarinor.applib.widget.EditTextCheckable;

class TrimTextChangeListener extends EditTextCheckable.OnTextChangedListener {
	
	final LoginActivity activity;
	
	TrimTextChangeListener(LoginActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onTextChanged(EditTextCheckable view, String newValue) {
        int oldLength = newValue.length();
        String trimedText = newValue.trim();
        int newLength = trimedText.length();
        // The text is rewritten only when trimming removed something, so a trimmed value is not
        // set again.
        if(oldLength != newLength){
        	view.setText(trimedText);
        	view.setSelection(view.length());
        }
        activity.updateSignupButtonState();
		return true;
	}
}
