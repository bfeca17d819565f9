/*
 * Focus listener that, when the field loses focus, sets it valid only if AppUtils2.isMobileNumber
 * accepts its text, and then refreshes the status icon.
 */
package com.talvalio.ui.activity;

import com.drarinor.applib.widget.EditTextCheckable;
import com.talvalio.util.AppUtils2;

/**
 * 验证输入框，失去焦点时，判断内容是否有效
 */
final class EditTextFocusValidator extends EditTextCheckable.OnCheckableFocusChangeListener {
	@Override
	public void onFocusLost(EditTextCheckable ctv, boolean hasFocus) {
		if (!hasFocus)
		{
			String text = ctv.getText().toString();
			if (AppUtils2.isMobileNumber(text)){
				ctv.setValid(true);
			}else{
				ctv.setValid(false);
			}
			ctv.refreshIcon();
		}
	}
}
