package com.drarinor.applib.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.drarinor.applib.global.AppConfig;

/**
 * Toast工具类
 */
public class ToastUtils {

	private static Toast toast;

	public static void showToast(String text) {
		showGravityToast(text, -1);
	}

	public static void showToast(int resId) {
		showToast(AppConfig.getContext().getString(resId));
	}

	/** 取消正在显示的提示 */
	public static void cancelCurrentToast() {
		if (toast != null) {
			toast.cancel();
		}
	}

	/** 在主线程显示提示（可在后台线程调用） */
	public static void showShortToastOnUiThread(final Activity activity, final String text) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showShortToast(activity, text);
			}
		});
	}

	public static void showShortToast(Context context, int resId) {
		showShortToast(context, context.getString(resId));
	}

	public static void showShortToast(Context context, String text) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void showLongToast(Context context, int resId) {
		showLongToast(context, context.getString(resId));
	}

	public static void showLongToast(Context context, String text) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
		toast.show();
	}

	public static void showGravityToast(int resId, int gravity) {
		showGravityToast(AppConfig.getContext().getString(resId), gravity);
	}

	/**
	 * @param gravity 提示信息位置；-1时为默认位置
	 */
	public static void showGravityToast(String text, int gravity) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(AppConfig.getContext(), text, Toast.LENGTH_SHORT);
		if (gravity != -1) {
			toast.setGravity(gravity, 0, 0);
		}
		toast.show();
	}
}
