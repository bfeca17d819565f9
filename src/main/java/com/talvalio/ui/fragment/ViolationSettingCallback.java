/*
 * Turns a loaded switch setting into the fragment's isBeijingEnabled flag.
 */
package com.talvalio.ui.fragment;

import android.support.annotation.Nullable;

import com.talvalio.model.AppBaseSetting;
import com.talvalio.model.manager.AppBaseSettingManager;

/**
 * Description 读取开关设置的回调
 */
class ViolationSettingCallback implements AppBaseSettingManager.AppBaseSettingGotCallback {

    final ViolationFragment fragment;

    ViolationSettingCallback(ViolationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAppBaseSettingGot(@Nullable AppBaseSetting setting) {
        // Only the value "1" enables it and any other value disables it; a null setting leaves the
        // flag unchanged.
        if (setting != null) {
            fragment.isBeijingEnabled = "1".equals(setting.getModelValue());
        }
    }
}
