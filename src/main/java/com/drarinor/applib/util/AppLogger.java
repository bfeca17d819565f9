/*
 * Writes messages to the Android log under a default tag or a caller's tag, and appends text
 * blocks to a per-day file in a folder on external storage. Every Log-writing method and logToFile
 * first check AppConfig.isEnabled and do nothing when it returns false; writeToFile itself has no
 * such check. The folder paths are fixed once, when the class is first loaded, from the last
 * segment of the package name, so AppConfig must already hold a context by then.
 */
package com.drarinor.applib.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.drarinor.applib.global.AppConfig;

import java.io.File;
import java.io.FileWriter;
import java.util.Date;

public class AppLogger {

	/**
	 * Fallback tag used when a caller passes a null tag, or an empty one to logThrowable and
	 * logError; the single-argument methods write the same literal directly.
	 */
	private static final String TAG = "CXY_APP";

	// Log文件存放路径
	public static String appName = "";
	/**
	 * Read only once, while logDir is built at class load; assigning it later does not move the
	 * log folder, and the same holds for appName.
	 */
	public static String logDirName = "log";
	/**
	 * Built by calling getAppName during static initialization, after appName's initializer has
	 * run; for package "a.b.notes" this gives "<external storage>/notes/".
	 */
	private static final String rootDir = Environment.getExternalStorageDirectory().getPath()
			+ File.separator+ getAppName() + File.separator;

	private static final String logDir = rootDir + logDirName;

	public static void verbose(String s) {
		if (!AppConfig.isEnabled()) {
			return;
		}

		// A null message is swapped for the text "null", whereas the two-argument variants pass
		// msg through unchanged.
		if (s == null) {
			Log.v("CXY_APP", "null");
		} else {
			Log.v("CXY_APP", s);
		}
	}

	public static void debug(String s) {
		if (!AppConfig.isEnabled()) {
			return;
		}

		if (s == null) {
			Log.d("CXY_APP", "null");
		} else {
			Log.d("CXY_APP", s);
		}
	}

	public static void info(String s) {
		if (!AppConfig.isEnabled()) {
			return;
		}

		if (s == null) {
			Log.i("CXY_APP", "null");
		} else {
			Log.i("CXY_APP", s);
		}
	}

	public static void warn(String s) {
		if (!AppConfig.isEnabled()) {
			return;
		}

		if (s == null) {
			Log.w("CXY_APP", "null");
		} else {
			Log.w("CXY_APP", s);
		}
	}

	public static void warn(String s, Throwable throwable) {
		if (!AppConfig.isEnabled()) {
			return;
		}

		if (s == null) {
			Log.w("CXY_APP", "null", throwable);

		} else {
			Log.w("CXY_APP", s, throwable);
		}

	}

	public static void error(String s) {
		if (!AppConfig.isEnabled()) {
			return;
		}

		if (s == null) {
			Log.e("CXY_APP", "null");

		} else {
			Log.e("CXY_APP", s);
		}

	}

	/**
	 * The tag is joined to the message with a run of equals signs, so tag "Net" and msg "timeout"
	 * are written as "Net========timeout".
	 */
	public static void logToFile(String tag, String msg) {
		if (AppConfig.isEnabled()) {
			writeToFile(tag + "========" + msg);
		}
	}

	/**
	 * An empty or null tag is replaced by TAG before delegating, so logError always takes its
	 * non-empty-tag branch from here and logs the throwable with an empty message.
	 */
	public static void logThrowable(String tag, Throwable throwable) {

		if (!AppConfig.isEnabled()) {
			return;
		}

		if (TextUtils.isEmpty(tag)) {
			if (throwable != null) {
				logError(TAG, "", throwable);
			} else {
				logError(TAG, "Throwable is null", throwable);
			}
		} else {
			if (throwable != null) {
				logError(tag, "", throwable);
			} else {
				logError(tag, "Throwable is null", throwable);
			}
		}

	}

	public static void logError(String tag, String msg, Throwable throwable) {

		if (!AppConfig.isEnabled()) {
			return;
		}

		// With an empty tag only the throwable's message text is logged under TAG, without msg or
		// a stack trace.
		if (TextUtils.isEmpty(tag)) {

			if (throwable != null) {
				Log.e(TAG, "" + throwable.getMessage());
			} else {
				Log.e(TAG, "Throwable is null");
			}
		} else {

			if (throwable != null) {
				Log.e(tag, msg, throwable);
			} else {
				Log.e(tag, "Throwable is null");
			}
		}
	}

	/**
	 * Only a null tag falls back to TAG here; an empty tag is passed to Log.e as it is.
	 */
	public static void logError(Throwable throwable, String tag) {

		if (!AppConfig.isEnabled()) {
			return;
		}

		if (tag == null) {
			Log.e(TAG, "", throwable);

		} else {

			Log.e(tag, "", throwable);
		}

	}

	public static void verbose(String tag, String msg) {

		if (!AppConfig.isEnabled()) {
			return;
		}

		if (tag == null) {
			Log.v(TAG, msg);

		} else {
			Log.v(tag, msg);
		}

	}

	public static void debug(String tag, String msg) {

		if (!AppConfig.isEnabled()) {
			return;
		}

		if (tag == null) {
			Log.d(TAG, msg);

		} else {
			Log.d(tag, msg);
		}

	}

	public static void info(String tag, String msg) {

		if (!AppConfig.isEnabled()) {
			return;
		}

		if (tag == null) {
			Log.i(TAG, msg);

		} else {
			Log.i(tag, msg);
		}

	}

	public static void warn(String tag, String msg) {

		if (!AppConfig.isEnabled()) {
			return;
		}

		if (tag == null) {
			Log.w(TAG, msg);

		} else {
			Log.w(tag, msg);
		}

	}

	public static void warn(String tag, Throwable warnTr, String msg) {

		if (!AppConfig.isEnabled()) {
			return;
		}

		if (tag == null) {
			Log.w(TAG, msg, warnTr);

		} else {
			Log.w(tag, msg, warnTr);
		}

	}

	public static void error(String tag, String msg) {

		if (!AppConfig.isEnabled()) {
			return;
		}

		if (tag == null) {
			Log.e(TAG, msg);

		} else {
			Log.e(tag, msg);
		}

	}

	/**
	 * 创建目录
	 *
	 */
	public static void createLogDirs() {
		// Make the new folder
		File folder = new File(rootDir);
		// mkdir creates a single level, so rootDir has to exist before logDir can be made inside
		// it.
		if (!folder.exists()) {
			folder.mkdir();
		}
		folder = new File(logDir);
		if (!folder.exists()) {
			folder.mkdir();
		}
	}

	public static String getLogDir() {
		// create log folder if necessary
		createLogDirs();

		return logDir;
	}

	private static String getAppName() {
		if (TextUtils.isEmpty(appName)) {
			// Takes the text after the last dot of the package name; a name with no dot is used
			// whole.
			String packageName = AppConfig.getContext().getPackageName();
			appName = packageName.substring(packageName.lastIndexOf(".") + 1);
		}

		return appName;
	}

	/**
	 * write log to file
	 *
	 * @param txt  内容
	 */
	public static void writeToFile(String txt) {
		// One file per calendar day, so every entry written on the same date goes into the same
		// file, each wrapped in a line carrying the timestamp and a closing dashed line.
		createLogDirs();
		String name = DateUtil.formatDate(new Date(), "yyyy_MM_dd") + ".txt";
		String time = DateUtil.formatDate(new Date(), "yyyy-MM-dd_HH:mm:ss");

		File logFile = new File(getLogDir(), name);
		try {
			if (!logFile.exists()) {
				logFile.createNewFile();
			}
			// Opened in append mode so the day's earlier entries are kept.
			FileWriter writer = new FileWriter(logFile, true);
			StringBuilder sb = new StringBuilder().append("\n\r")
					.append("----------" + time + "-----------\n").append(txt + "\n")
					.append("------------------------------------");

			writer.write(new String(sb));
			writer.close();
		} catch (Exception e) {
			// A failure here is reported only to the system log, not to the file.
			logThrowable("", e);
		}
	}
}
