/*
 * Supplies the key and version that ProtocolClient uses. They are read from preferences, with
 * string-resource defaults, and saveConfig stores a new set. When ExternalAppSetup.isExternal() is
 * true, a non-empty customTime overrides the stored key and a non-empty customCheck overrides the
 * stored version, each on its own.
 */
package com.drarinor.chinapost.biz.net.protocol;

import android.text.TextUtils;

import com.drarinor.applib.util.AppInfoUtils;
import com.drarinor.chinapost.AppResources;
import com.drarinor.chinapost.bean.ProtocolKey;
import com.drarinor.chinapost.biz.pref.PreferenceKeys;
import com.drarinor.chinapost.biz.util.ExternalAppSetup;

public class ProtocolConfig {

    /**
     * Process-wide overrides, consulted only in external mode; an empty string means no override.
     */
    public static String customTime = "";
    public static String customCheck = "";

    public static ProtocolKey loadConfig() {
        String defaultCheck = AppInfoUtils.getString(AppResources.StringRes2.epo_default_check);
        String defaultTime = AppInfoUtils.getString(AppResources.StringRes2.epo_default_time);
        String checkSum = (String) PreferenceKeys.getValue(PreferenceKeys.CHECK, defaultCheck);
        String time = (String) PreferenceKeys.getValue(PreferenceKeys.TIME, defaultTime);
        // The update time is 0 until a config has been saved.
        long now = (long) PreferenceKeys.getValue(PreferenceKeys.NOW, 0l);
        ProtocolKey config = new ProtocolKey();
        if (ExternalAppSetup.isExternal() && !TextUtils.isEmpty(customTime)) {
            config.setKey(customTime);
        } else {
            config.setKey(time);
        }
        if (ExternalAppSetup.isExternal() && !TextUtils.isEmpty(customCheck)) {
            config.setVersion(customCheck);
        } else {
            config.setVersion(checkSum);
        }
        config.setUpdateTime(now);
        return config;
    }

    /**
     * Returns the resource defaults only, ignoring preferences and overrides; the update time is
     * left unset.
     */
    public static ProtocolKey loadDefaultConfig() {
        ProtocolKey config = new ProtocolKey();
        String version = AppInfoUtils.getString(AppResources.StringRes2.epo_default_check);
        String key = AppInfoUtils.getString(AppResources.StringRes2.epo_default_time);
        config.setKey(key);
        config.setVersion(version);
        return config;
    }

    /**
     * Writes the same three preference keys that loadConfig reads, so a later loadConfig returns
     * these values unless an external override applies.
     */
    public static void saveConfig(ProtocolKey config) {
        PreferenceKeys.putValue(PreferenceKeys.CHECK, config.getVersion());
        PreferenceKeys.putValue(PreferenceKeys.TIME, config.getKey());
        PreferenceKeys.putValue(PreferenceKeys.NOW, config.getUpdateTime());
    }
}
