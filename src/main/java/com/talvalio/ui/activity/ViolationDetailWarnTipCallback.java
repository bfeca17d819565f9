/*
 * Receives a setting for a violation-list task. It stores its value as the detail screen's city
 * name and shows the warning tip, or shows a busy toast.
 */
package com.talvalio.ui.activity;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.drarinor.applib.util.ToastUtils;
import com.talvalio.R;
import com.talvalio.model.AppBaseSetting;
import com.talvalio.model.manager.AppBaseSettingManager;

class ViolationDetailWarnTipCallback implements AppBaseSettingManager.AppBaseSettingGotCallback {
    final ViolationDetailActivity.ViolationListTask holder;

    ViolationDetailWarnTipCallback(ViolationDetailActivity.ViolationListTask task) {
        holder = task;
    }

    @Override
    public void onAppBaseSettingGot(@Nullable AppBaseSetting appBaseSetting) {
        // Both a missing setting and an empty value show the busy toast and skip the tip.
        if (appBaseSetting == null || TextUtils.isEmpty(appBaseSetting.getModelValue())) {
            ToastUtils.showToast(R.string.system_busy);
            return;
        }

        holder.detailActivity.cityName = appBaseSetting.getModelValue();

        // The city name is set first so the tip can use it.
        holder.showWarnTip();
    }
}
