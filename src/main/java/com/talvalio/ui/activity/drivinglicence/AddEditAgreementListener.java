/*
 * Reacts to the app settings having loaded by copying the value of the "userAgreement" setting
 * into the add/edit activity's static agreement URL; when no such setting exists, the URL keeps
 * its previous value.
 */
package com.talvalio.ui.activity.drivinglicence;

import com.talvalio.common.task.LoadAppSettingsTask;
import com.talvalio.model.AppBaseSetting;
import com.talvalio.model.manager.AppBaseSettingManager;

class AddEditAgreementListener implements LoadAppSettingsTask.AppSettingsListener {
	final JiaShiZhengAddEditActivity activity;

	AddEditAgreementListener(JiaShiZhengAddEditActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onSettingsLoaded(boolean newSetting) {
		AppBaseSetting setting=AppBaseSettingManager.getAppBaseSettingByName("userAgreement");
		if (setting!=null) {
			// The field is static, so every instance of the activity sees the same URL.
			JiaShiZhengAddEditActivity.userAgreementUrl=setting.getModelValue();
		}
	}
}
