package com.talvalio.common.analytics;

/**
 * 推送接口版本
 */
public class PushConfig {
    public static String getBaiduPushVersion() {
        return "1";
    }

    public static String getXiaomiPushVersion() {
        return "1";
    }
}
