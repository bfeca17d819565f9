/*
 * Runs when LoadAppSettingsTask finishes and copies the "userAgreement" setting's value into the
 * static SignupActivity.userAgreementUrl. The setting is read whatever the result flag says, and
 * when no such setting is found the earlier URL stays as it was.
 */
package com.talvalio.ui.activity.usergrant;

import com.talvalio.common.task.LoadAppSettingsTask;
import com.talvalio.model.AppBaseSetting;
import com.talvalio.model.manager.AppBaseSettingManager;

class SignupSettingsCallback implements LoadAppSettingsTask.AppSettingsListener {

    final SignupActivity activity;

    SignupSettingsCallback(SignupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSettingsLoaded(boolean result) {
        AppBaseSetting appBaseSetting = AppBaseSettingManager.getAppBaseSettingByName("userAgreement");
        if (null != appBaseSetting) {
            SignupActivity.userAgreementUrl = appBaseSetting.getModelValue();
        }
    }
}
