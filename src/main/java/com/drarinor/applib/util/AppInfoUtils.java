package com.drarinor.applib.util;

import android.os.Build;

/**
 * 应用与系统信息工具类
 */
public class AppInfoUtils {

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}
}
