/*
 * Receives the app base settings and sets beijingCarAllowed to true only when the model value is
 * exactly "1", so "0" or "true" give false. A null setting leaves the flag unchanged.
 */
package com.talvalio.ui.activity;

import android.support.annotation.Nullable;

import com.talvalio.model.AppBaseSetting;
import com.talvalio.model.manager.AppBaseSettingManager;

class ViolationDetailSettingCallback implements AppBaseSettingManager.AppBaseSettingGotCallback {
	final ViolationDetailActivity activity;
	ViolationDetailSettingCallback(ViolationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAppBaseSettingGot(@Nullable AppBaseSetting set) {
		if (set != null) {
			activity.beijingCarAllowed = "1".equals(set.getModelValue());
		}
	}

}
