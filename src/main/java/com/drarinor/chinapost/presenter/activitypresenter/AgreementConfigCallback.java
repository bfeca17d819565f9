/*
 * Completes the user agreement load that SignupResetPresenter starts when no cached config exists:
 * it closes the wait dialog, then passes the agreement text to the view.
 */
package com.drarinor.chinapost.presenter.activitypresenter;

import com.drarinor.chinapost.bean.AppBaseConfig;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.biz.init.AppConfigLoader;
import com.drarinor.chinapost.view.activity.SignupResetActivity;

class AgreementConfigCallback implements AppConfigLoader.ConfigCallback {
	final SignupResetPresenter owner;
	final int _wId;
	final AppConfigLoader configLoader;

	AgreementConfigCallback(SignupResetPresenter presenter, int wId,
			AppConfigLoader loader) {
		owner = presenter;
		_wId = wId;
		configLoader = loader;
	}

	@Override
	public void onConfigLoaded(boolean reload, BaseResponse rsp) {
		((SignupResetActivity) owner.view).dismissMessageDialog(_wId);

		String value = "";
		AppBaseConfig appBaseConfig;
		// Only a reload reads the "userAgreement" entry; otherwise, or if the entry is still
		// absent, the view gets an empty string.
		if (reload) {
			appBaseConfig = configLoader.getAppBaseConfig("userAgreement");
			value = (appBaseConfig == null) ? "" : appBaseConfig.getModelValue();
		}
		owner.view.onText(value);
	}

}
