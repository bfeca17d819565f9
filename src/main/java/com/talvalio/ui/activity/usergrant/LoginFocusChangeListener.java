/*
 * Focus listener for the login screen's EditTextCheckable fields. When the verify-code or phone
 * field loses focus and holds text, it marks that field valid or invalid using AppUtils2's
 * code-length or mobile-number check. It then forwards the event to the field's own onFocusChange.
 */
package com.talvalio.ui.activity.usergrant;

import android.view.View;

import com.drarinor.applib.widget.EditTextCheckable;
import com.talvalio.R;
import com.talvalio.util.AppUtils2;

class LoginFocusChangeListener implements View.OnFocusChangeListener {
	
	final LoginActivity activity;
	
	LoginFocusChangeListener(LoginActivity activity){
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
    	if(v instanceof EditTextCheckable){
    		EditTextCheckable editText = (EditTextCheckable)v;
    		if(editText.length() > 0){  //有内容，才需要过滤和校验
    			switch(v.getId()){
    			case R.id.et_verify_code:
    				if(!hasFocus){ //失去焦点
    					activity.verifyCodeEdit.setValid(AppUtils2.isCodeLengthValid(activity.verifyCodeEdit.getText().toString()));
    				}
    				break;
    			case R.id.et_phoneWithCode:
    				if(!hasFocus){ //失去焦点
    					activity.phoneWithCodeEdit.setValid(AppUtils2.isMobileNumber(activity.phoneWithCodeEdit.getText().toString()));
    				}
    				break;
    			}
    		}
    		// This forward runs for every EditTextCheckable, including empty ones and other ids,
    		// so the widget's own focus handling still happens after the check.
    		editText.onFocusChange(v, hasFocus);
    	}
	}

}
