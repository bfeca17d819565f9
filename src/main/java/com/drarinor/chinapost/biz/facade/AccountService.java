/*
 * Routes account actions from PassportCallback to an AccountNetManager and keeps the local session
 * through AccountManager. Calls that change local state wrap the caller's callback in a package
 * handler. updateAccount saves the account on success, changePassword stores a new token, and
 * requestImageUrl pulls out the uploaded image URL. Login state changes are passed on to four
 * local stores.
 */
package com.drarinor.chinapost.biz.facade;

import com.drarinor.chinapost.bean.Account;
import com.drarinor.chinapost.biz.address.AddressManager;
import com.drarinor.chinapost.biz.callback.ObjectCallback;
import com.drarinor.chinapost.biz.callback.PassportCallback;
import com.drarinor.chinapost.biz.callback.ProgressResponseCallback;
import com.drarinor.chinapost.biz.document.DrivingLicenseBiz;
import com.drarinor.chinapost.biz.document.LaissezPasserBiz;
import com.drarinor.chinapost.biz.net.netManager.AccountNetManager;
import com.drarinor.chinapost.biz.renew.RenewRepository;
import com.drarinor.chinapost.biz.dao2.AccountManager;

import java.util.Map;

public class AccountService implements PassportCallback {

	protected static final String TAG = AccountService.class.getSimpleName();
	private AccountNetManager accountNet = new AccountNetManager();
	/**
	 * Package-private so the response handlers in this package can save the account through it
	 * after a successful reply.
	 */
	AccountManager sessionStore = new AccountManager();

	@Override
	public void login(String loginType, String message,
			ProgressResponseCallback callback) {
		accountNet.login(loginType, message, callback);
	}

	@Override
	public void autoLogin(ProgressResponseCallback callback) {
		// Auto-login reuses the account last saved locally and hands it to the network layer as
		// loaded.
		Account account = AccountManager.loadAccount();
		accountNet.autoLogin(account, callback);

	}

	@Override
	public void queryUserInfo(String message,
			ProgressResponseCallback callback) {
		accountNet.queryUserInfo(message, callback);
	}

	/**
	 * On success the given account is saved locally and the callback gets true; otherwise it gets
	 * false and nothing is saved.
	 */
	public void updateAccount(Account account, ObjectCallback<Boolean> callback) {
		accountNet.updateUserInfo(account, new LoginResponseHandler(this,
				account, callback));
	}

	/**
	 * 构造个人帐号
	 * 
	 * @param message
	 *            (包括用户名、头像、手机号码)
	 */
	public Account buildAccount(String accountId, Map<String, Object> message) {
		// Each field defaults to an empty string when its key is absent, and the city key fills
		// the location. A key present with a null value gives null, and a non-String value fails
		// the cast; {nickname=abc} gives name abc with every other field empty.
		String nickname = "";
		String phoneNumber = "";
		String sex = "";
		String location = "";
		String headImgUrl = "";
		if (message.containsKey("nickname")) {
			nickname = (String) message.get("nickname");
		}
		if (message.containsKey("phoneNumber")) {
			phoneNumber = (String) message.get("phoneNumber");
		}
		if (message.containsKey("sex")) {
			sex = (String) message.get("sex");
		}
		if (message.containsKey("city")) {
			location = (String) message.get("city");
		}
		if (message.containsKey("headImgUrl")) {
			headImgUrl = (String) message.get("headImgUrl");
		}

		Account account = new Account();
		account.setAccountId(accountId);
		account.setHeadImage(headImgUrl);
		account.setLocation(location);
		account.setName(nickname);
		account.setPhone(phoneNumber);
		account.setSex(sex);
		return account;

	}

	@Override
	public void requestSmsVerifyCode(String success, boolean isLogin,
			ProgressResponseCallback callback) {
		accountNet.getSmsVerifyCode(success, isLogin, callback);
	}

	@Override
	public void register(String type, String mobilecode,
			String password, ProgressResponseCallback callback) {
		accountNet.register(type, mobilecode, password,
				callback);
	}

	@Override
	public void resetPassword(String oldPassword, String newPassword1,
			String newPassword2, ProgressResponseCallback callback) {
		accountNet.resetPassword(oldPassword, newPassword1,
				newPassword2, callback);
	}

	public void changePassword(String oldPassword, String newPassword,
			ObjectCallback<Boolean> objectCallback) {
		// The handler stores the token returned with a successful reply before reporting true.
		accountNet.changePassword(oldPassword, newPassword, new TokenResponseHandler(this, objectCallback));
	}

	/**
	 * Calls AccountManager.logout with the given flag, then always passes false to the local
	 * stores, whatever the flag was.
	 */
	public void setLoginState(boolean isLogin) {
		AccountManager.logout(isLogin);
		onLoginStateChanged(false);
	}

	@Override
	public void onLoginStateChanged(boolean loggedIn) {
		// Fresh instances are made on each call, and each store receives the same flag.
		new AddressManager().syncLocalAddresses(loggedIn);
		new LaissezPasserBiz().clearLocalPassers(loggedIn);
		new DrivingLicenseBiz().clearLocalDrivingLicenses(loggedIn);
		new RenewRepository().clearRenews(loggedIn);
	}

	public void requestImageUrl(String message, ObjectCallback<String> objectCallback) {
		accountNet.uploadAvatar(message, new ImageUrlResponseHandler(this, objectCallback));
	}

	public boolean saveAccount(Account account) {
		return sessionStore.saveAccount(account);
	}

	/**
	 * Reads through the instance store, while setToken writes through AccountManager's static
	 * method.
	 */
	public String getToken() {
		return sessionStore.getToken();
	}

	public void setToken(String token) {
		AccountManager.setToken(token);
	}

}
