package com.talvalio.common.analytics;

import com.talvalio.BuildConfig;

/**
 * 调试开关
 */
public class DebugConfig {
    public static boolean isDebugEnabled() {
        return BuildConfig.DEBUG;
    }
}
