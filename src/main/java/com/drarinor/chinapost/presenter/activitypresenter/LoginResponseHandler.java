/*
 * Handles the login reply in onFailure by branching on its code. RSP_OK stores the returned
 * account id and token, then queries user info and hands its local AccountManager, the id builder
 * and the account-changed flag to LoginUserInfoHandler. Any other code toasts the message and
 * reports a failed login with no account change.
 */
package com.drarinor.chinapost.presenter.activitypresenter;

import android.text.TextUtils;

import com.drarinor.applib.util.ToastUtils;
import com.drarinor.chinapost.bean.Account;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;
import com.drarinor.chinapost.biz.dao2.AccountManager;

import java.util.Map;

/**
 * 处理登录返回的基本信息并请求用户信息
 */
class LoginResponseHandler extends EmptyCallback {
	final LoginPresenter presenter;

	LoginResponseHandler(LoginPresenter loginPresenter) {
		this.presenter = loginPresenter;
	}

	@Override
	public void onFailure(BaseResponse baseResponse) {
		Map hashMap;
		switch (baseResponse.getCode()) {
		case RSP_OK:
			hashMap = baseResponse.getData();
			StringBuilder stringBuilder = new StringBuilder();
			AccountManager localAccount = new AccountManager();
			boolean changed = false;
			if (hashMap.containsKey("accountId")) {
				stringBuilder.append(hashMap.get("accountId"));
				Account account = AccountManager.loadAccount();
				String oldId = account.getAccountId();
				// The account counts as changed only when a non-empty stored id differs from the
				// returned one. For example, stored "A" and returned "B" set changed, while a
				// first login with no stored id does not.
				if (!(TextUtils.isEmpty(oldId) || oldId.equals(stringBuilder.toString()))) {
					changed = true;
					this.presenter.accountService.setLoginState(false);
					// Reloads the stored account after the login state is set to false, instead of
					// keeping the copy loaded before that call.
					account = AccountManager.loadAccount();
				}
				account.setAccountId(stringBuilder.toString());
				localAccount.saveAccount(account);
			}
			if (hashMap.containsKey("token")) {
				AccountManager.setToken((String) hashMap.get("token"));
			}
			// 获取用户信息,保存或者刷新用户信息
			this.presenter.accountService.queryUserInfo(stringBuilder.toString(), new LoginUserInfoHandler(this, localAccount,
					stringBuilder, changed));
			return;
		default:
			ToastUtils.showToast(baseResponse.getMsg());
			LoginPresenter.deliverLoginResult(this.presenter, false, false);
			return;
		}
	}
}
