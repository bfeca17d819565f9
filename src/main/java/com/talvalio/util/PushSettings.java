package com.talvalio.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 百度云推送的绑定标记
 */
public class PushSettings {

    public static void setPushEnabled(Context context, boolean bind) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("bind_flag", bind).commit();
    }
}
