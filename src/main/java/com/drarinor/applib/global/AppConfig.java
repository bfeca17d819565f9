/*
 * Holds the application Context and an enabled flag, both copied from a Provider when setProvider
 * runs. isEnabled and getContext throw a RuntimeException with ERROR_MESSAGE until then, so
 * setProvider must be called first. Later changes inside the Provider are not seen until it is
 * called again.
 */
package com.drarinor.applib.global;

import android.app.Application;
import android.content.Context;

public class AppConfig {

	private static final String ERROR_MESSAGE = "配置未同步！请先在引用项目Application." +
		"onCreate()中调Config.configSync进行同步配置";

	private static Provider provider;
	private static Context appContext;

	/**
	 * Defaults to true, but it can't be read before setProvider, which overwrites it.
	 */
	private static boolean enabled = true;

	public static void setProvider(Provider data) {
		provider = data;
		appContext = provider.getApplication();
		enabled = provider.isEnabled();
	}

	public static boolean isEnabled() {
		if (provider == null) {
			throw new RuntimeException(ERROR_MESSAGE);
		}
		return enabled;
	}

	public static Context getContext() {
		if (provider == null) {
			throw new RuntimeException(ERROR_MESSAGE);
		}
		return appContext;
	}

	// 数据提供者
	public interface Provider {

		Application getApplication();

		boolean isEnabled();
	}

}
