package com.drarinor.cxystatistics.behavior;

import android.app.Application;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备信息
 */
public class DeviceInfo {

    private static String deviceId = "";

    public static void init(Application application) {
        if (application == null) {
            return;
        }
        SharedPreferences preferences = application.getSharedPreferences("cxy_statistics", 0);
        deviceId = preferences.getString("deviceId", "");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString();
            }
            preferences.edit().putString("deviceId", deviceId).apply();
        }
    }

    public static String getDeviceId() {
        return deviceId;
    }
}
