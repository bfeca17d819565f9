/*
 * Installs a process-wide handler for uncaught exceptions. It writes the stack trace to a new
 * timestamped text file in a crash_log folder under external storage, then passes the crash to the
 * handler that was active before. The previous handler is captured in the constructor, so install
 * builds the handler before replacing the default. Failures while writing the log are logged and
 * never stop the handoff.
 */
package com.drarinor.applib.util;

import com.drarinor.applib.global.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 错误日志处理工具类
 *
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	private Thread.UncaughtExceptionHandler defaultHandler;

	/**
	 * 监听App错误信息
	 */
	public static void install() {
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
	}

	public CrashHandler() {
		// Read before install replaces the default, so the chain points to the prior handler and
		// not back to this one.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			final File logFile = createLogFile();
			if (logFile != null && logFile.exists()) {
				writeCrashLog(logFile, ex);
			}
		} catch (final Exception e) {
			AppLogger.logThrowable("", e);
		}
		// Delegating keeps whatever the prior handler does with the crash.
		defaultHandler.uncaughtException(thread, ex);
	}

	/**
	 * FileOutputStream truncates the file. The PrintStream is closed before the stream it wraps.
	 */
	private void writeCrashLog(final File logFile, Throwable ex) {
		FileOutputStream fos = null;
		PrintStream ps = null;
		try {
			try {
				fos = new FileOutputStream(logFile);
				ps = new PrintStream(fos);
				ex.printStackTrace(ps);
			} catch (final Exception e) {
				AppLogger.logThrowable("", e);
			}

		} finally {
			closeStream(ps);
			closeStream(fos);
		}
	}

	private void closeStream(final OutputStream os) {
		if (os != null) {
			try {
				os.close();
			} catch (IOException e) {
				AppLogger.logThrowable("", e);
			}
		}
	}
	
	/**
	 * 创建错误日志文件
	 */
	public static File createLogFile() throws IOException {
		File log = null;
		// Without mounted external storage, null is returned and uncaughtException skips writing.
		if (!isSdCardMounted()) {
			return log;
		}
		String packageName = AppConfig.getContext().getPackageName();
		String appName = packageName.substring(packageName.lastIndexOf(".") + 1);
		File root = new File(android.os.Environment.getExternalStorageDirectory() + File.separator + appName
				+ File.separator + "crash_log");
		if (!root.exists()) {
			root.mkdirs();
		}
		// Names follow CrashLog_yyyyMMdd_HHmmss.txt. Two crashes in the same second therefore
		// share a name, and the older file is deleted and recreated.
		final File today = new File(root, buildLogFileName());
		if (today.exists()) {
			today.delete();
		}
		today.createNewFile();
		return today;
	}

	public static boolean isSdCardMounted() {
		return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
	}

	/**
	 * 生成日志文件名
	 */
	private static String buildLogFileName() {
		final StringBuilder fileNameBuilder = new StringBuilder();
		final String strDate = new SimpleDateFormat("yyyyMMdd_HHmmss",
			Locale.getDefault()).format(new Date());
		fileNameBuilder.append("CrashLog" + "_");
		fileNameBuilder.append(strDate);
		fileNameBuilder.append(".txt");
		return fileNameBuilder.toString();
	}

}
