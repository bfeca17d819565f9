package com.talvalio.common.analytics;

/**
 * 数量上限
 */
public class LimitConfig {
    /** 最多可添加的车辆数 */
    public static int getMaxCarCount() {
        return 5;
    }

    /** 最多可添加的驾驶证数 */
    public static int getMaxScoreCount() {
        return 5;
    }
}
