package com.talvalio.common.state;

import com.talvalio.common.manager.SPManager;

/**
 * 记录界面配置的加载状态与时间
 */
public class StateStore {
    public static void save(boolean loaded, long time) {
        SPManager.putBoolean("ui_config_loaded", loaded);
        SPManager.putLong("ui_config_load_time", time);
    }
}
