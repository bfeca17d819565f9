/*
 * Handles a fetched AppBaseSetting for the warning tip on the violation screen. A missing setting
 * or an empty value shows a system-busy toast and stops there, so neither the tip nor the
 * follow-up callback runs. Otherwise the value becomes the fragment's tipText, and showWarnTipThen
 * is called with the stored violation list and callback.
 */
package com.talvalio.ui.fragment;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.drarinor.applib.callback.Callback;
import com.drarinor.applib.util.ToastUtils;
import com.talvalio.R;
import com.talvalio.model.AppBaseSetting;
import com.talvalio.model.manager.AppBaseSettingManager;

import java.util.List;

class ViolationFragmentSettingCallback implements AppBaseSettingManager.AppBaseSettingGotCallback {
    final ViolationFragment fragment;
    final List list;
    final Callback callback;

    ViolationFragmentSettingCallback(ViolationFragment fragment, List allWarningViolations,
            Callback runnable) {
        this.fragment = fragment;
        list = allWarningViolations;
        callback = runnable;
    }

    @Override
    public void onAppBaseSettingGot(@Nullable AppBaseSetting appBaseSetting) {
        if (appBaseSetting == null || TextUtils.isEmpty(appBaseSetting.getModelValue())) {
            ToastUtils.showToast(R.string.system_busy);
        } else {
            // tipText is assigned before showWarnTipThen is called, so the fragment already holds
            // the fetched text when that method runs.
            fragment.tipText = appBaseSetting.getModelValue();
            fragment.showWarnTipThen(list, callback);
        }
    }
}
