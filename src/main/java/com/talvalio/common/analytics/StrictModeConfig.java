package com.talvalio.common.analytics;

import com.talvalio.BuildConfig;

/**
 * 严苛模式开关：仅调试版启用
 */
public class StrictModeConfig {
    public static boolean isStrictModeEnabled() {
        return BuildConfig.DEBUG;
    }
}
