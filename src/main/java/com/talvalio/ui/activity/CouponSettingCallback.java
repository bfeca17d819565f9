/*
 * Runs after app settings load and copies the coupon-redeem setting's value into the coupon list's
 * URL.
 */
package com.talvalio.ui.activity;

import com.talvalio.common.task.LoadAppSettingsTask;
import com.talvalio.http.network.AppNetManager;
import com.talvalio.model.AppBaseSetting;
import com.talvalio.model.manager.AppBaseSettingManager;

class CouponSettingCallback implements LoadAppSettingsTask.AppSettingsListener {
    final CouponListActivity activity;

    CouponSettingCallback(CouponListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSettingsLoaded(boolean refreshData) {
        // The refreshData flag is ignored; the setting is looked up by its key each time.
        AppBaseSetting setting = AppBaseSettingManager.getAppBaseSettingByName(AppNetManager.COUPON_REDEEM_KEY);
        // When the setting is absent, couponUrl keeps its previous value.
        if (setting != null) {
            activity.couponUrl = setting.getModelValue();
        }
    }
}
