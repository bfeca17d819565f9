/*
 * Handles password login and logout for a toggle-style view. Login MD5-hashes the password and
 * hands the server reply to LoginResponseHandler, which chains to LoginUserInfoHandler. Both
 * handlers report back through deliverLoginResult, which tells the view first and the account
 * service second. Logout clears the login state and posts an event only when the stored account
 * has an id.
 */
package com.drarinor.chinapost.presenter.activitypresenter;

import android.text.TextUtils;

import com.drarinor.applib.event.MyEvent2;
import com.drarinor.applib.util.crypto.Md5Utils;
import com.drarinor.chinapost.biz.facade.AccountService;
import com.drarinor.chinapost.biz.util.ErrorCodes;
import com.drarinor.chinapost.presenter.AccountPresenter;
import com.drarinor.chinapost.view.callback.ToggleCallback;

/**
 * 登录的Presenter
 */
public class LoginPresenter extends AccountPresenter {

	static final String TAG = LoginPresenter.class.getSimpleName();

	private ToggleCallback view;

	AccountService accountService;

	/**
	 * Static entry point so the handler classes in this package can reach the private
	 * notifyLoginResult.
	 */
	static void deliverLoginResult(LoginPresenter presenter, boolean isOk, boolean accountChanged) {
		presenter.notifyLoginResult(isOk, accountChanged);
	}

	/**
	 * @param view
	 *            mvp-mvc设计模式下的View,此处我们将activity||fragment当作view.
	 */
	public LoginPresenter(ToggleCallback view) {
		this.view = view;
		accountService = new AccountService();
	}

	/**
	 * 密码登录
	 * 
	 * @param account
	 * @param password
	 */
	public void login(String account, String password) {
		accountService.login(account, Md5Utils.md5Hex(password), new LoginResponseHandler(this));
	}

	/**
	 * 通知登录结果
	 * 
	 * @param isOk
	 * @param accountChanged
	 */
	private void notifyLoginResult(boolean isOk, boolean accountChanged) {
		view.onToggle(isOk, accountChanged);
		accountService.onLoginStateChanged(isOk);
	}

	/**
	 * 退出登录
	 */
	public void logout() {
		// With an empty stored account id, neither the state change nor the event happens.
		if (!TextUtils.isEmpty(getAccount().getAccountId())) {
			accountService.setLoginState(false);

			// 发布事件，取消通行证
			ErrorCodes.post(new MyEvent2("10002").setMsgObj(Boolean.FALSE), false);
		}
	}

}
