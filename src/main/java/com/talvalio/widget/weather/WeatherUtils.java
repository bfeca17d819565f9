/*
 * Holds the weather callback contract and the entry point that starts an asynchronous fetch, plus
 * a mapping from a Chinese weather description to an icon resource. fetchWeather checks its
 * preconditions, starts a WeatherFetchThread, and that thread reports back through notifyCallback,
 * which posts a CallbackRunnable to the activity's UI thread.
 */
package com.talvalio.widget.weather;

import android.app.Activity;
import android.text.TextUtils;

import com.talvalio.R;
import com.talvalio.ui.activity.MainActivity;
import com.talvalio.widget.weather.forcastf.ForcastFResult;

public class WeatherUtils {

	public static final int ICON_RES_A = R.drawable.ic_launcher;
	public static final int ICON_RES_B = R.drawable.ic_launcher;
	public static final int ICON_RES_C = R.drawable.ic_launcher;
	public static final int ICON_RES_D = R.drawable.ic_launcher;
	public static final int ICON_RES_E = R.drawable.ic_launcher;
	public static final int ICON_RES_F = R.drawable.ic_launcher;
	public static final int ICON_RES_G = R.drawable.ic_launcher;
	public static final int ICON_RES_H = R.drawable.ic_launcher;
	public static final int ICON_RES_I = R.drawable.ic_launcher;

	/**
	 * 根据天气描述，获取对应的天气图标资源
	 * 
	 * @param weatherText
	 *            天气描述文本
	 * @return 天气图标资源
	 */
	@Deprecated
	public static final int getWeatherIconRes(String weatherText) {
		// Falls back to ICON_RES_I for empty text or a description that no branch matches.
		int iconRes = ICON_RES_I;
		if (!TextUtils.isEmpty(weatherText) && weatherText.contains("转")) {
			// For a changing forecast only the part before 转 counts: "小雨转晴" becomes "小雨", which
			// contains 雨 and 小雨, giving ICON_RES_E.
			weatherText = weatherText.substring(0, weatherText.indexOf("转"));
		}
		if (!TextUtils.isEmpty(weatherText)) {
			// Checks run in order, so text containing both 晴 and 雨 resolves as 晴.
			if (weatherText.contains("晴")) {
				iconRes = ICON_RES_A;
			} else if (weatherText.contains("雨")) {
				// Rain text matching none of these subtypes, such as "中雨", keeps the default
				// ICON_RES_I.
				if (weatherText.contains("小雨")) {
					iconRes = ICON_RES_E;
				} else if (weatherText.contains("阵雨")) {
					iconRes = ICON_RES_E;
				} else if (weatherText.contains("大雨")) {
					iconRes = ICON_RES_E;
				} else if (weatherText.contains("雨夹雪")) {
					iconRes = ICON_RES_E;
				}
			} else if (weatherText.contains("雪")) {
				if (weatherText.contains("小雪")) {
					iconRes = ICON_RES_E;
				} else if (weatherText.contains("大雪")) {
					iconRes = ICON_RES_E;
				}
			} else if (weatherText.contains("阴") || weatherText.contains("云")) {
				iconRes = ICON_RES_C;
			} else if (weatherText.contains("雷")) {
				iconRes = ICON_RES_E;
			}
		}
		return iconRes;
	}

	public interface GetWeatherCallback {
		public static enum Status {
			GETTING, SUCCESSED, FAILED;
		}

		public void onWeatherResult(Status status, ForcastFResult result);
	}

	static void notifyCallback(Activity activity, final GetWeatherCallback.Status status, final GetWeatherCallback callback, final ForcastFResult result) {
		// Marshals delivery onto the UI thread so the callback can touch views.
		activity.runOnUiThread(new CallbackRunnable(callback, status, result));
	}
	
	public static void fetchWeather(Activity activity, GetWeatherCallback callback, String city) {
		// Silently does nothing when weather is globally disabled, the activity is missing or
		// finishing, or there is no callback.
		if (!MainActivity.weatherEnabled || activity == null || activity.isFinishing() || callback == null) {
			return;
		}
		// Each call starts its own thread; concurrent calls are not merged or cancelled.
		new WeatherFetchThread(city, activity, callback).start();
	}
	
}
