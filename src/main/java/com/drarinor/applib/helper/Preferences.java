package com.drarinor.applib.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarinor.applib.global.AppConfig;

public class Preferences {
	public static final String DEVICE_ID = "deviceId";

	private static SharedPreferences getPreferences() {
		return AppConfig.getContext().getSharedPreferences("cxy_applib_default_share_preference", Context.MODE_PRIVATE);
	}
	public static Object getValue(String key, Object defaultValue) {
		Object value = defaultValue;
		if (defaultValue instanceof Boolean) {
			value = getPreferences().getBoolean(key, (Boolean) defaultValue);
		} else if (defaultValue instanceof String) {
			value = getPreferences().getString(key, (String) defaultValue);
		} else if (defaultValue instanceof Integer) {
			value = getPreferences().getInt(key, (Integer) defaultValue);
		} else if (defaultValue instanceof Long) {
			value = getPreferences().getLong(key, (Long) defaultValue);
		}
		return value;
	}

	public static boolean putValue(String key, Object value) {
		if (value instanceof Boolean) {
			return getPreferences().edit().putBoolean(key, (Boolean) value)
					.commit();
		} else if (value instanceof String) {
			return getPreferences().edit().putString(key, (String) value)
					.commit();
		} else if (value instanceof Integer) {
			return getPreferences().edit().putInt(key, (Integer) value)
					.commit();
		} else if (value instanceof Long) {
			return getPreferences().edit().putLong(key, (Long) value).commit();
		} else {
			return false;
		}
	}
}
