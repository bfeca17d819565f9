/*
 * Downloads a URL with HTTP GET into an update folder on external storage, named after the last
 * path segment, and reports progress through a callback. Folders are created first and any
 * same-named file is replaced. The body is gathered in memory and written every 500 KB, with one
 * final write for the rest. The method returns the file, or null after signalling failure to the
 * callback.
 */
package com.talvalio.util;

import android.os.Environment;

import com.drarinor.applib.util.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;

public class FileDownloader {
    private static final String TAG = FileDownloader.class.getSimpleName();
    public static String appDirName = "talvalio";
    public static String updateDirName = "update";
    /**
     * These paths are built once at class load, so later changes to appDirName or updateDirName do
     * not affect them.
     */
    private static final String baseDirPath = Environment.getExternalStorageDirectory().getPath()
            + File.separator + appDirName + File.separator;

    private static final String updateDirPath = baseDirPath + updateDirName;

    private static void createDirectories() {
        File file = new File(baseDirPath);
        if (!file.exists()) {
            // mkdir creates only one level, which is why the base folder is made before the update
            // folder.
            file.mkdir();
        }
        file = new File(updateDirPath);
        if (!file.exists()) {
            file.mkdir();
        }
    }

    public static String getUpdateDirPath() {
        return updateDirPath;
    }

    public static interface ProgressCallback {
        public void onProgress(int totalSize, int fileSize);
    }

    public static File downloadFile(String url,
                                    FileDownloader.ProgressCallback callback) {
        try {
            createDirectories();
            URL u = new URL(url);
            File file = new File(FileDownloader.getUpdateDirPath(),
                    getFileNameFromUrl(url));
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file);

            HttpURLConnection conn = (HttpURLConnection) u.openConnection();
            // 设置conn联接状态。
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(5 * 1000);

            // The response code is only logged here and is not checked.
            int responseCode = conn.getResponseCode();// 等待响应.
            AppLogger.debug(TAG, "responseCode:" + responseCode);
            // This is -1 when the server sends no length, and that value reaches the callback as
            // totalSize.
            int fileSize = conn.getContentLength();

            // 根据响应获取缓存
            InputStream inputStream = conn.getInputStream();
            byte[] temp = new byte[1024];
            int rc;
            int readToCacheSize = 500 * 1024;
            int currentReadSize = 0;
            ByteArrayBuffer baf = new ByteArrayBuffer(readToCacheSize);
            int totalReadSize = 0;
            while ((rc = inputStream.read(temp)) != -1) {
                baf.append(temp, 0, rc);
                totalReadSize += rc;
                currentReadSize += rc;
                // A write and a callback happen once at least 500 KB is buffered. A 1.2 MB body
                // gives two such writes plus one for the remainder after the loop.
                if (currentReadSize >= readToCacheSize) {
                    fileOutputStream.write(baf.toByteArray(), 0,
                            currentReadSize);
                    callback.onProgress(fileSize, totalReadSize);
                    baf.clear();
                    currentReadSize = 0;
                }
            }
            if (currentReadSize > 0) {
                fileOutputStream.write(baf.toByteArray(), 0, currentReadSize);
                callback.onProgress(fileSize, totalReadSize);
            }
            fileOutputStream.flush();
            fileOutputStream.close();
            inputStream.close();
            return file;
        } catch (IOException e) {
            AppLogger.logThrowable("", e);
        }
        // Reached only after an IOException, with totalSize 100 and progress -1 as the failure
        // signal.
        callback.onProgress(100, -1);
        return null;
    }

    public static String getFileNameFromUrl(String url) {
        // Returns everything after the last '/', including any query string, so
        // ".../a/app.apk?x=1" gives "app.apk?x=1".
        return url.substring(url.lastIndexOf("/") + 1, url.length());
    }
}
