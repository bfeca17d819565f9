/*
 * Drives the sign-up and password reset screen: it loads the user agreement, requests SMS codes
 * and submits registration or reset, each behind a wait dialog whose id goes to the matching
 * callback. The view is typed as TextToggleCallback but cast to SignupResetActivity for dialogs,
 * so it must be that activity. Results reach the view through onText, onEnabled and onChecked.
 */
package com.drarinor.chinapost.presenter.activitypresenter;

import com.drarinor.applib.util.crypto.Md5Utils;
import com.drarinor.chinapost.bean.Account;
import com.drarinor.chinapost.bean.AppBaseConfig;
import com.drarinor.chinapost.biz.init.AppConfigLoader;
import com.drarinor.chinapost.biz.dao2.AccountManager;
import com.drarinor.chinapost.biz.facade.AccountService;
import com.drarinor.chinapost.presenter.AccountPresenter;
import com.drarinor.chinapost.view.activity.SignupResetActivity;
import com.drarinor.chinapost.view.callback.TextToggleCallback;

/**
 * 注册/重置密码
 *
 */

public class SignupResetPresenter extends AccountPresenter {
	TextToggleCallback view;
	AccountService accountService;
	
	public SignupResetPresenter(TextToggleCallback activity) {
		view = activity;
		accountService = new AccountService();
	}
	
	/**
	 * 加载用户协议
	 */
	public void loadUserAgreement() {
		int wId = ((SignupResetActivity)view).showWaitDialog(true);
		AppConfigLoader configLoader = new AppConfigLoader();
		
		// A cached "userAgreement" entry is shown at once; only when it is absent does a fetch
		// start, with AgreementConfigCallback closing the dialog later.
		AppBaseConfig appBaseConfig = configLoader.getAppBaseConfig("userAgreement");
		if (appBaseConfig == null) {
			configLoader.fetchAppConfigs(new AgreementConfigCallback( this, wId, configLoader));
		} else {
			((SignupResetActivity)view).dismissMessageDialog(wId);
			view.onText(appBaseConfig.getModelValue());
		}
	}
	
	/**
	 * 申请短信验证码
	 * @param phone
	 */
	public void sendVerifyCode(String phone, boolean register) {
		int _wId = ((SignupResetActivity)view).showWaitDialog(true);
		accountService.requestSmsVerifyCode(phone, register, new SendCodeCallback(
			this, _wId));
	}
	
	/**
	 * 注册/重置
	 * @param phone 手机号
	 * @param code 验证码
	 * @param pwd 密码
	 * @param register 是否注册流程
	 */
	public void submitRegistration(String phone, String code, String pwd,
			boolean register) {
		int _wId = ((SignupResetActivity)view).showWaitDialog(true);
		RegisterResetCallback innerCallback = new RegisterResetCallback(this, register, 
				phone, _wId);
		if(register) {
			// The password is sent as its MD5 hex digest in both branches.
			accountService.register(phone, code, 
					Md5Utils.md5Hex(pwd),
					innerCallback);
		} else {
			accountService.resetPassword(phone, code, 
					Md5Utils.md5Hex(pwd),
					innerCallback);
		}
	}
	
	
	/**
	 * 获取已保存账户的手机号
	 */
	public String getPhone() {
		// The result of loadAccount is dereferenced directly, so a saved account must exist.
		Account account = AccountManager.loadAccount();
		return account.getPhone();
	}
}
