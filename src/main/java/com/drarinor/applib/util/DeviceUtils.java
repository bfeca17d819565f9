package com.drarinor.applib.util;

import android.provider.Settings;

import com.drarinor.applib.global.AppConfig;

/**
 * 设备信息工具类
 */
public class DeviceUtils {

	/** 设备标识：ANDROID_ID */
	public static String getDeviceId() {
		return Settings.Secure.getString(AppConfig.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
