/*
 * Records crashes: installed as the default handler, it writes the stack trace of an uncaught
 * throwable to a new timestamped text file in a crash_log folder on external storage. It then
 * passes the same thread and throwable to whichever handler was the default when it was
 * constructed. Failures while creating or writing the file are only logged, so the hand-off to the
 * earlier handler still runs.
 */
package com.talvalio.util.crash;

import android.os.Environment;

import com.drarinor.applib.util.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Captured in the constructor, so the instance must be built before it replaces the default
     * handler; built afterwards, it would capture and call itself.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        File logFile;
        try {
            logFile = createLogFile();
            // createLogFile returns null when external storage is not mounted, and then nothing is
            // written.
            if (logFile != null  && logFile.exists()) {
                writeCrashLog(logFile, ex);
            }
        } catch (Exception e) {
            AppLogger.logThrowable("", e);
        }
        defaultHandler.uncaughtException(thread, ex);
    }

    private void writeCrashLog(File logFile, Throwable ex) {
        FileOutputStream fileOut = null;
        PrintStream ps = null;
        try {
            fileOut = new FileOutputStream(logFile);
            ps = new PrintStream(fileOut);
            // PrintStream reports write errors through checkError rather than by throwing, so
            // failures while printing never reach the catch below.
            ex.printStackTrace(ps);
        } catch (Exception e) {
            AppLogger.logThrowable("", e);
        } finally {
            // The PrintStream is closed first so its buffered output is flushed into the file
            // before the underlying stream closes.
            closeQuietly(ps);
            closeQuietly(fileOut);
        }
    }

    private void closeQuietly(OutputStream s) {
        try {
            if (s != null) {
                s.close();
            }
        } catch (IOException e) {
            AppLogger.logThrowable("", e);
        }
    }

    // 创建本地异常文件
    public static File createLogFile() throws IOException {
        if (!isExternalStorageMounted()) {
            return null;
        }
        File dir = new File(Environment.getExternalStorageDirectory() + "/TalvaLio/crash_log");

        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Names have one-second resolution, so a second crash within the same second deletes and
        // replaces the earlier file.
        File logFile = new File(dir, createLogFileName());
        if (logFile.exists()) {
            logFile.delete();
        }
        logFile.createNewFile();
        return logFile;
    }

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    private static String createLogFileName() {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String dateStr = df.format(new Date());
        return "CrashLog_" + dateStr + ".txt";
    }
}
