/*
 * Finishes an account update: on an RSP_OK reply it saves the account it was built with through
 * the service's session store and reports true, otherwise it reports false.
 */
package com.drarinor.chinapost.biz.facade;

import com.drarinor.chinapost.bean.Account;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.biz.callback.ObjectCallback;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;

/**
 * 处理服务端返回结果, 更新用户信息
 */
class LoginResponseHandler extends EmptyCallback {

	final AccountService accountService;
	final Account account;
	final ObjectCallback callback;

	LoginResponseHandler(AccountService accountService,
			Account account, ObjectCallback callback) {
		this.accountService = accountService;
		this.account = account;
		this.callback = callback;
	}

	@Override
	public void onFailure(BaseResponse response) {
		super.onFailure(response);
		switch (response.getCode()) {
		case RSP_OK:
			// The account saved is the one that was sent, not data from the reply, and it is saved
			// before the callback runs.
			accountService.sessionStore.saveAccount(account);
			if (callback != null) {
				callback.onResult(true, response);
			}
			break;
		default:
			if (callback != null) {
				callback.onResult(false, response);
			}
			break;
		}
	}
}
