/*
 * Closes the verification code wait dialog and enables the view only when the request returned
 * RSP_OK; any other code toasts the server message and disables it.
 */
package com.drarinor.chinapost.presenter.activitypresenter;

import com.drarinor.applib.util.ToastUtils;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;
import com.drarinor.chinapost.view.activity.SignupResetActivity;

/**
 * 请求验证码
 *
 */

class SendCodeCallback extends EmptyCallback {
	final SignupResetPresenter owner;
	final int _wId;
	
	SendCodeCallback(SignupResetPresenter presenter, int wId) {
		owner = presenter;
		_wId = wId;
	}
	
	@Override
	public void onFailure(BaseResponse rsp) {
		((SignupResetActivity)owner.view).dismissMessageDialog(_wId);
		
		// Unlike RenewCheckCallback, this handler does not call the base class method first.
		switch(rsp.getCode()) {
		case RSP_OK: {
			owner.view.onEnabled(true);
		} break;
		default:
			ToastUtils.showToast(rsp.getMsg());
			owner.view.onEnabled(false);
		}
	}
	
	
	
}
