/*
 * Callback for the settings load that copies the locally stored "userAgreement" setting's value
 * into LoginActivity's static userAgreement field, whatever the load result.
 */
package com.talvalio.ui.activity.usergrant;

import com.talvalio.common.task.LoadAppSettingsTask;
import com.talvalio.model.AppBaseSetting;
import com.talvalio.model.manager.AppBaseSettingManager;

class AgreementSettingCallback implements LoadAppSettingsTask.AppSettingsListener {
	
	final LoginActivity activity;
	
	AgreementSettingCallback(LoginActivity activity){
		this.activity = activity;
	}

	@Override
	public void onSettingsLoaded(boolean success) {      
        //从本地获取配置信息。不论成功失败，缓存还是有效，都可以从本地读取
		AppBaseSetting userAgreement = AppBaseSettingManager.getAppBaseSettingByName("userAgreement");
        // A missing setting leaves the earlier static value as it was.
        if(userAgreement != null){
        	LoginActivity.userAgreement = userAgreement.getModelValue();
        }
	}
	
}
