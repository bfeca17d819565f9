package com.talvalio.common.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.talvalio.MainApplication;

import com.talvalio.model.AppBaseSetting;
import com.talvalio.model.manager.AppBaseSettingManager;

/**
 * 服务器地址：默认地址，或在服务器设置页（ServerSettingActivity）里设置的地址
 */
public class ServerUrls {
    public static String baseUrl = "http://mobile.example:9091";
    public static String customBaseUrl = "";
    public static boolean useCustomBaseUrl = true;

    public static String getBaseUrl() {
        // 本次设置的地址，未设置时用服务器设置页保存的地址（server_setting: server）
        String url = !TextUtils.isEmpty(customBaseUrl) ? customBaseUrl : MainApplication.getInstance()
                .getSharedPreferences("server_setting", Context.MODE_PRIVATE).getString("server", "");
        if (useCustomBaseUrl && !TextUtils.isEmpty(url)) {
            return url;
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
