/*
 * Forces text typed into a checkable field to upper case under the default locale, rewriting the
 * field only when the case actually changes and then moving the cursor to the end.
 */
package com.talvalio.ui.activity.drivinglicence;

import com.drarinor.applib.widget.EditTextCheckable;

import java.util.Locale;

class AddEditUppercaseListener extends EditTextCheckable.OnTextChangedListener {
	final JiaShiZhengAddEditActivity activity;

	AddEditUppercaseListener(JiaShiZhengAddEditActivity activity) {
		this.activity=activity;
	}

	@Override
	public boolean onTextChanged(EditTextCheckable view, String text) {
		String upperText=text.toUpperCase(Locale.getDefault());
		// For example, "ab1" becomes "AB1", while text that is already upper case is left
		// untouched.
		if (!text.equals(upperText)) {
			view.setText(upperText);
			view.setSelection(view.length());
		}
		return true;
	}
}
