package com.drarinor.applib.util;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.drarinor.applib.global.AppConfig;

import net.tsz.afinal.FinalBitmap;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用与系统信息工具类
 */
public class AppInfoUtils {

	private static final List<WeakReference<Activity>> activities = new ArrayList<>();
	private static long lastClickTime;

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static String getString(int resId) {
		return AppConfig.getContext().getString(resId);
	}

	/** 模拟按键；Instrumentation不能在主线程发送按键，故在新线程中发送 */
	public static void sendKeyEvent(final Instrumentation instrumentation, final int keyCode) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					instrumentation.sendKeyDownUpSync(keyCode);
				} catch (RuntimeException e) {
					AppLogger.warn("sendKeyEvent", e);
				}
			}
		}).start();
	}

	public static ColorStateList getColorStateList(int resId) {
		return AppConfig.getContext().getResources().getColorStateList(resId);
	}

	/** 版本号（versionCode） */
	public static int getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** AndroidManifest中application的meta-data值，没有时为null */
	public static String getMetaData(String key) {
		Context context = AppConfig.getContext();
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			return info.metaData == null || info.metaData.get(key) == null ? null : String.valueOf(info.metaData.get(key));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** 渠道号：meta-data UMENG_CHANNEL */
	public static String getChannel() {
		return getMetaData("UMENG_CHANNEL");
	}

	/** 记录打开的Activity，供退出应用时关闭 */
	public static void register(Activity activity) {
		activities.add(new WeakReference<>(activity));
	}

	public static void exitApp() {
		for (WeakReference<Activity> ref : activities) {
			Activity activity = ref.get();
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}

	public static void hideSoftInput(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/** 两次点击间隔不足500毫秒时为true */
	public static boolean isFastDoubleClick() {
		long now = System.currentTimeMillis();
		boolean fast = now - lastClickTime < 500;
		lastClickTime = now;
		return fast;
	}

	public static FinalBitmap createFinalBitmap(int loadingResId, int loadFailedResId) {
		FinalBitmap bitmap = FinalBitmap.create(AppConfig.getContext());
		bitmap.configLoadingImage(loadingResId);
		bitmap.configLoadfailImage(loadFailedResId);
		return bitmap;
	}
}
