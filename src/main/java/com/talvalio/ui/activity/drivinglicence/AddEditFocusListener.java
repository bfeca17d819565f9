/*
 * Validates the add/edit form's checkable text fields when they lose focus, marking each one valid
 * or invalid and showing a toast for a bad document number, licence number or phone number. Every
 * focus event is then handed on to the field itself.
 */
package com.talvalio.ui.activity.drivinglicence;

import android.text.TextUtils;
import android.view.View;

import com.drarinor.applib.util.ToastUtils;
import com.drarinor.applib.widget.EditTextCheckable;
import com.talvalio.R;
import com.talvalio.model.entity.JiaShiZheng;
import com.talvalio.util.AppUtils2;

class AddEditFocusListener implements View.OnFocusChangeListener {
	final JiaShiZhengAddEditActivity activity;

	AddEditFocusListener(JiaShiZhengAddEditActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v instanceof EditTextCheckable) {
			EditTextCheckable editText=(EditTextCheckable)v;
			// Empty fields and focus gains skip validation, so a blank field keeps whatever valid
			// state it already had.
			if (editText.length()>0&&!hasFocus) {
				switch (editText.getId()) {
				case R.id.et_driver:
					// Any non-empty driver name is accepted without further checks.
					editText.setValid(true);
					break;
				case R.id.et_doc_no:
					editText.setValid(JiaShiZheng.isDocNoValid(editText.getText().toString().trim()));
					if (!editText.validate()) {
						ToastUtils.showToast("档案编号输入有误");
					}
					break;
				case R.id.et_jiashizheng_no:
					editText.setValid(JiaShiZheng.isJSZNoValid(editText.getText().toString().trim()));
					if (!editText.validate()) {
						ToastUtils.showToast("驾驶证号输入有误");
					}
					break;
				case R.id.et_phoneWithCode:
					// Both the emptiness test and the number check read activity.etPhone rather
					// than the focused view, so the result depends on that field's text.
					if (!TextUtils.isEmpty(activity.etPhone.getText().toString().trim())) {
						editText.setValid(AppUtils2.isMobileNumber(activity.etPhone.getText().toString().trim()));
						if (!editText.validate()) {
							ToastUtils.showToast(R.string.phone_tip);
						}
					}
					break;
				default:
					break;
				}
			}
			// Runs for every focus change, after any validation above, including on empty fields
			// and on focus gains.
			editText.onFocusChange(v, hasFocus);
		}
	}
}
