/*
 * Finishes a sign-up or password reset from the server response: on RSP_OK it builds or reuses the
 * local account, stores the phone and any returned token, saves the account and reports success to
 * the view. Any other code toasts the server message and reports failure. The wait dialog is
 * closed in both branches.
 */
package com.drarinor.chinapost.presenter.activitypresenter;

import com.drarinor.applib.util.StringUtils;
import com.drarinor.applib.util.ToastUtils;
import com.drarinor.chinapost.bean.Account;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.biz.dao2.AccountManager;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;
import com.drarinor.chinapost.view.activity.SignupResetActivity;

import java.util.Map;

/**
 * 检查注册/重置
 *
 */

class RegisterResetCallback extends EmptyCallback {
	final SignupResetPresenter owner;
	final boolean _register;
	final String _phone;
	final int _wId;
	
	RegisterResetCallback(SignupResetPresenter presenter, boolean register,
			String phone, int wId) {
		owner = presenter;
		_register = register;
		_phone = phone;
		_wId = wId;
	}
	
	@Override
	public void onFailure(BaseResponse rsp)  {
		switch(rsp.getCode()) {
		case RSP_OK: {
			Map<String, Object> data = rsp.getData();
			
			Account account = null;
			// For sign-up a fresh account is always created, taking the id only if the response
			// has one.
			if(_register) {
				account = new Account();
				if(data.containsKey("accountId")) {
					account.setAccountId((String)data.get("accountId"));
				}
			} else {
				// 原有账户
				account = AccountManager.loadAccount();
				
				// accountId
				if(data.containsKey("accountId")) {
					String accountId = (String)data.get("accountId");
					
					// On reset the saved account is kept only when its id equals the returned id;
					// a differing id replaces it with a new account holding just that id and the
					// phone.
					if(!StringUtils.toSafeString(accountId).equals(account.getAccountId())) {
						account = new Account();
						account.setAccountId(accountId);
					}
				}
			}
			
			account.setPhone(_phone);
			
			if(data.containsKey("token")) {
				AccountManager.setToken((String)data.get("token"));
			}
			
			owner.accountService.saveAccount(account);
			
			((SignupResetActivity)owner.view).dismissMessageDialog(_wId);
			
			ToastUtils.showToast(
					_register ? "注册成功" : "密码重置成功，请牢记新密码");
			owner.view.onChecked(true);
		} break;
		default: {
			((SignupResetActivity)owner.view).dismissMessageDialog(_wId);
			
			ToastUtils.showToast(rsp.getMsg());
			owner.view.onChecked(false);
		} break;
		}
	}
}
