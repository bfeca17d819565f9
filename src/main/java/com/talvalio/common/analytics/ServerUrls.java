package com.talvalio.common.analytics;

import android.text.TextUtils;

import com.talvalio.model.AppBaseSetting;
import com.talvalio.model.manager.AppBaseSettingManager;

/**
 * 服务器地址：默认地址，或在服务器设置页（ServerSettingActivity）里设置的地址
 */
public class ServerUrls {
    public static String baseUrl = "http://mobile.example:9091";
    public static String customBaseUrl = "";
    public static boolean useCustomBaseUrl = false;

    public static String getBaseUrl() {
        if (useCustomBaseUrl && !TextUtils.isEmpty(customBaseUrl)) {
            return customBaseUrl;
        }
        return baseUrl;
    }

    public static String getTestBaseUrl() {
        return "http://mobile.test.example:9091";
    }

    /** 兑换优惠券的页面地址（基础配置 couponRedeem） */
    public static String getCouponUrl() {
        AppBaseSetting setting = AppBaseSettingManager.getAppBaseSettingByName(AppBaseSettingManager.COUPON_REDEEM);
        return setting == null ? "" : setting.getModelValue();
    }
}
