/*
 * Final step of password login. On RSP_OK it builds the account from the returned id and the
 * response data, saves it through the AccountManager created by LoginResponseHandler, and reports
 * success. Any other code toasts the message and reports failure. The account-changed flag from
 * the first step is passed through on every path.
 */
package com.drarinor.chinapost.presenter.activitypresenter;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.ToastUtils;
import com.drarinor.chinapost.bean.Account;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;
import com.drarinor.chinapost.biz.dao2.AccountManager;

class LoginUserInfoHandler extends EmptyCallback {
	final LoginResponseHandler parentHandler;
	final AccountManager accountStore;
	final StringBuilder accountIdBuilder;
	final boolean accountChanged;

	LoginUserInfoHandler(LoginResponseHandler loginResponseHandler, AccountManager localAccount,
			StringBuilder accountId, boolean z) {
		this.parentHandler = loginResponseHandler;
		this.accountStore = localAccount;
		this.accountIdBuilder = accountId;
		this.accountChanged = z;
	}

	@Override
	public void onFailure(BaseResponse baseResponse) {
		switch (baseResponse.getCode()) {
		case RSP_OK:
			try {
				Account accountInfo = this.parentHandler.presenter.accountService.buildAccount(
						this.accountIdBuilder.toString(), baseResponse.getData());
				this.accountStore.saveAccount(accountInfo);
				LoginPresenter.deliverLoginResult(this.parentHandler.presenter, true, this.accountChanged);
				return;
			} catch (Exception e) {
				AppLogger.logError(LoginPresenter.TAG, "An error occur when get data from base response in getUserInfo", e);
				LoginPresenter.deliverLoginResult(this.parentHandler.presenter, false, this.accountChanged);
				return;
			}
		default:
			ToastUtils.showToast(baseResponse.getMsg());
			LoginPresenter.deliverLoginResult(this.parentHandler.presenter, false, this.accountChanged);
			return;
		}
	}
}
