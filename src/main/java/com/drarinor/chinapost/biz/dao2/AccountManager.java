/*
 * Keeps the signed-in account and login state. The single stored Account row is read or replaced
 * through the shared DefaultDao, and its id is cached in a static field. The login token lives in
 * Preferences, and a static flag is refreshed by setToken and getToken. isLoggedIn only reports
 * that flag, so it reads false until one of those methods has run.
 */
package com.drarinor.chinapost.biz.dao2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.DeviceUtils;
import com.drarinor.chinapost.bean.Account;
import com.drarinor.chinapost.biz.dao.DefaultDao;
import com.drarinor.applib.helper.Preferences;
import com.drarinor.chinapost.biz.util.ExternalAppSetup;

import java.util.ArrayList;
import java.util.List;

/**
 * 帐户管理
 */
public class AccountManager {

	private static String TAG = AccountManager.class.getSimpleName();

	/**
	 * Cached account id; it stays empty until loadAccount, saveAccount or getAccountId fills it.
	 */
	private static String accountId = "";
	/**
	 * Read once, when the class first loads.
	 */
	private static String deviceId = DeviceUtils.getDeviceId();
	private static boolean loggedIn;

	public static Account loadAccount() {
		Account account = new Account();
		boolean isLoadSuc = false;
		try {
			List<Account> items = DefaultDao.getInstance().queryAll(Account.class);
			// Only the first row is used. On an empty table or a failed query the caller gets a
			// new blank Account, and the cached id is left as it was.
			if (items.size() > 0) {
				account = items.get(0);
				accountId = account.getAccountId();
				isLoadSuc = true;
			}
		} catch (Exception e) {
			AppLogger.logThrowable(TAG, e);
		}
		if (!isLoadSuc) {
			account = new Account();
		}
		return account;
	}

	public boolean saveAccount(Account account) {
		boolean isSuccess = false;
		List<Account> items = new ArrayList<Account>();
		items.add(account);
		try {
			// Replaces every stored account with this one inside a transaction, so at most one
			// account row remains; the cached id changes only after that succeeds.
			DefaultDao.getInstance().replaceAll(Account.class, items);
			accountId = account.getAccountId();
			isSuccess = true;
		} catch (Exception e) {
			AppLogger.logThrowable(TAG, e);
		}

		return isSuccess;
	}

	public static String getDeviceId() {
		return deviceId;
	}

	public static String getAccountId() {
        // In external mode the id is read from ExternalAppSetup on every call and overwrites the
        // cache. Otherwise the database is read only while the cache is null or empty.
        if (ExternalAppSetup.isExternal()) {
        	accountId = ExternalAppSetup.getAccountId();
        } else if(TextUtils.isEmpty(accountId)) {
			accountId = AccountManager.loadAccount().getAccountId();
		}
		return accountId;
	}

	public static void logout(boolean force) {
        setToken("");
	}

	public static boolean isLoggedIn() {
		return loggedIn;
	}

	public static void setToken(String token) {
		Preferences.putValue("token", token);
		loggedIn = !TextUtils.isEmpty(token);
		// The auto-login preference mirrors whether the token is non-empty, so clearing the token
		// also turns auto-login off.
		Preferences.putValue("is_auto_login", loggedIn);
	}

	public String getToken() {
		String token = (String) Preferences.getValue("token", "");
		loggedIn = !TextUtils.isEmpty(token);
		return token;
	}

	public static void sendLoginBroadcast(Context context, boolean isNeedToHandleAfterUserChanged){
		Intent intent = new Intent("com.drarinor.action_login");
		intent.putExtra("isNeedToHandleAfterUserChanged",isNeedToHandleAfterUserChanged);
		context.sendBroadcast(intent);
	}
}
