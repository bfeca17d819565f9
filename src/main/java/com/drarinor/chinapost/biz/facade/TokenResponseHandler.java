/*
 * Handles the reply to a password change: on RSP_OK it stores the token from the data map, if one
 * is present, through AccountManager and reports true; any other code reports false.
 */
package com.drarinor.chinapost.biz.facade;

import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.biz.callback.ObjectCallback;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;
import com.drarinor.chinapost.biz.dao2.AccountManager;

import java.util.Map;

/**
 * 处理服务端返回结果, 更新用户信息
 */
class TokenResponseHandler extends EmptyCallback {

	final AccountService accountService;
	final ObjectCallback callback;

	TokenResponseHandler(AccountService service, ObjectCallback callback) {
		this.accountService = service;
		this.callback = callback;
	}

	@Override
	public void onFailure(BaseResponse response) {
		super.onFailure(response);
		switch (response.getCode()) {
		case RSP_OK:
			Map<String, Object> responseMap = response.getData();
			// Without a token key setToken is not called, yet the callback still gets true.
			if (responseMap.containsKey("token")) {
				String token = (String) responseMap.get("token");
				AccountManager.setToken(token);
			}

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
