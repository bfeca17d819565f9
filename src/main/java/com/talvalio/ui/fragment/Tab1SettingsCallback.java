/*
 * Receives the app base settings and copies the entries the Tab1 fragment knows into its
 * TabConfig, creating one on first use, then builds the fragment content and marks it ready for
 * resume. Switch entries are on unless their value is exactly "0"; name, URL and ad amount entries
 * are stored as raw strings. Unknown model names are ignored, and a repeated name keeps the last
 * value in the list.
 */
package com.talvalio.ui.fragment;

import android.support.annotation.NonNull;

import com.talvalio.model.AppBaseSetting;
import com.talvalio.model.manager.AppBaseSettingManager;

import java.util.List;

class Tab1SettingsCallback implements AppBaseSettingManager.AppBaseSettingsGotCallback {
    final Tab1Fragment fragment;

    Tab1SettingsCallback(Tab1Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAppBaseSettingsGot(@NonNull List<AppBaseSetting> appBaseSettings) {
        if (fragment.tabConfig == null) {
            fragment.tabConfig = fragment.new TabConfig();
        }
        for (AppBaseSetting appBaseSetting : appBaseSettings) {
            String value = appBaseSetting.getModelValue();
            switch (appBaseSetting.getModelName()) {
                case "syJiaoTongFaGuiSwitch":
                    // A null or any value other than "0" turns the switch on; "1" gives true and
                    // "0" gives false.
                    fragment.tabConfig.lawSwitch = !"0".equals(value);
                    break;

                case "syJiaoTongFaGuiName":
                    fragment.tabConfig.lawName = value;
                    break;

                case "syChezhufuliName":
                    fragment.tabConfig.carWelfareName = value;
                    break;

                case "syHotPointsSwitch":
                    fragment.tabConfig.hotPointsSwitch = !"0".equals(value);
                    break;

                case "syHotPointsName":
                    fragment.tabConfig.hotPointsName = value;
                    break;

                case "syChezhutehuiSwitch":
                    fragment.tabConfig.carPromoSwitch = !"0".equals(value);
                    break;

                case "syChezhutehuiName":
                    fragment.tabConfig.carPromoName = value;
                    break;

                case "syChezhutehuiUrl":
                    fragment.tabConfig.carPromoUrl = value;
                    break;

                case "doumeng_ad_amount_android":
                    fragment.tabConfig.adAmount = value;
                    break;
            }
        }
        // initContent runs only after every entry is applied, so it sees the complete config, and
        // resumeReady is set after it.
        fragment.initContent();
        fragment.resumeReady = true;
    }
}
