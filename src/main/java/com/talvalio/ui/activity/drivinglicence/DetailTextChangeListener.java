/*
 * Shows the detail screen's save control as soon as the text of any watched field changes, and
 * returns true for every change.
 */
package com.talvalio.ui.activity.drivinglicence;

import com.drarinor.applib.widget.EditTextCheckable;

class DetailTextChangeListener extends EditTextCheckable.OnTextChangedListener {

	final JiaShiZhengDetailActivity activity;

	DetailTextChangeListener(JiaShiZhengDetailActivity activity) {
		this.activity=activity;
	}

	@Override
	public boolean onTextChanged(EditTextCheckable view, String text) {
		activity.setSaveVisible(true);
		return true;
	}
}
