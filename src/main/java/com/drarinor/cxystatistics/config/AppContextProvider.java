/*
 * Static holder for the statistics settings. init stores the Application together with the app id,
 * version, channel code and name, and looks up a device id through DeviceInfo. Other statistics
 * code reads these values through the static getters, so init must run first. Before init, the
 * getters return the fields' initial values, and getApplication logs an error and returns null.
 */
package com.drarinor.cxystatistics.config;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.drarinor.cxystatistics.behavior.DeviceInfo;

public class AppContextProvider {
    private static String appId = "";
    private static String appVersion = "";
    private static String channelCode = "";
    private static String deviceId = "";
    private static String appName = "";
    public static final String tag = "CxyStatistics";

    private static Application application;

    /**
     * 初始化参数
     * @param application Application
     * @param appId appId
     * @param appVersion appVersion
     * @param channelCode channelCode
     * @param appName appName
     */
    public static void init(Application application, String appId, String appVersion, String channelCode, String appName){

        AppContextProvider.application = application;
        // With a null application the device id lookup is skipped, but the four other values below
        // are still stored.
        if (AppContextProvider.application != null) {
            ensureDeviceId(AppContextProvider.application);
        }

        AppContextProvider.appId = appId;
        AppContextProvider.appVersion = appVersion;
        AppContextProvider.channelCode = channelCode;
        AppContextProvider.appName = appName;

    }

    private static void ensureDeviceId(Application application) {
        // TextUtils.isEmpty is true for both null and empty, so the lookup runs again on every
        // call until DeviceInfo yields a non-empty id. After that the cached id is kept.
        if (TextUtils.isEmpty(deviceId)) {
            DeviceInfo.init(application);
            deviceId = DeviceInfo.getDeviceId();
        }
    }


    /**
     * 获取 Application
     *
     *
     * @return Application
     */
    public static Application getApplication() {
        if (application == null) {
            Log.e(tag, "externalApplicationContext is null,please init externalApplicationContext in Application onCreate method in your App by call ModuleContext.setExternalApplicationContext(Application externalApplicationContext)");
        }
        return application;
    }

    /**
     * 获取设备ID
     *
     * @return 设备ID
     */
    public static String getDeviceId() {
        // Gives the lookup another chance if it was skipped during init, using whatever
        // application is stored now.
        ensureDeviceId(application);
        return deviceId;
    }

    /**
     * 获取应用appId
     *
     * @return 应用appId
     */
    public static String getAppId() {
        return appId;
    }

    /**
     * 获取应用版本
     *
     * @return 应用版本
     */
    public static String getAppVersion() {
        return appVersion;
    }

    /**
     * 获取渠道号
     *
     * @return 渠道号
     */
    public static String getChannelCode() {
        return channelCode;
    }

    /**
     * 获取应用名称
     *
     * @return 应用名称
     */
    public static String getAppName() {
        return appName;
    }
}
