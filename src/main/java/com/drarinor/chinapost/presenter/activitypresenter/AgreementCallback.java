/*
 * Shows the agreement text on the renewal screen after the app config fetch completes, reading it
 * under the key the presenter chose.
 */
package com.drarinor.chinapost.presenter.activitypresenter;

import com.drarinor.chinapost.bean.AppBaseConfig;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.biz.init.AppConfigLoader;

class AgreementCallback implements AppConfigLoader.ConfigCallback {
	final LaissezPasserRenewPresenter owner;
	final AppConfigLoader configLoader;
	final String configKey;
	final int _wId;

	AgreementCallback(LaissezPasserRenewPresenter presenter, 
			AppConfigLoader loader,  String key,
			int wId) {
		owner = presenter;
		configLoader = loader;
		configKey = key;
		_wId = wId;
	}

	@Override
	public void onConfigLoaded(boolean reload, BaseResponse rsp) {
		String v = "";

		// When reload is false the config was not refreshed, so an empty string is shown; a
		// missing entry also gives an empty string.
		if(reload) {
			AppBaseConfig agreementConf = configLoader.getAppBaseConfig(configKey);
			v = agreementConf != null ? agreementConf.getModelValue() : "";
		}

		owner.activity.dismissMessageDialog(_wId);
		
		owner.activity.showAgreementContent(v);

	}

}
