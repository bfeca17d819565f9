/*
 * Downloads a URL over HTTP GET into a file in the external storage root, named after the last
 * segment of the URL, and reports progress to a listener. Data gathers in a 500 KB in-memory
 * block. The block is written to the file each time it fills and once more for the remainder, so
 * progress arrives once per block rather than once per read. On an IOException the listener gets
 * (100, -1) and the method returns null.
 */
package com.drarinor.applib.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;

/**
 * 文件下载工具类
 */
public class FileDownloader {
    
    private static final String TAG = FileDownloader.class.getSimpleName();

    /**
     * Evaluated once, when the class is loaded.
     */
    private static final String SAVE_DIR = Environment.getExternalStorageDirectory().getPath();

    public interface ProgressListener {
        void onProgress(final int total, final int downloaded);
    }

    /**
     * 下载文件、并返回下载文件在本地的File 对象
     */
    public static File downloadFile(final String url, final ProgressListener listener) {
        File file = null;
        try {
            final URL Url = new URL(url);
            // An existing file of the same name is deleted and replaced. Any query string stays
            // part of the name.
            file = new File(SAVE_DIR, getFileName(url));
            if (file.exists()) {
                file.delete();
            }
            // 缓存块大小
            final int FILE_SIZE = 1024 * 500;
            final FileOutputStream fos = new FileOutputStream(file);
            final HttpURLConnection con = (HttpURLConnection) Url.openConnection();
            con.setRequestMethod("GET");
            con.setConnectTimeout(5 * 1000);
            AppLogger.debug(TAG, "responseCode:" + con.getResponseCode());
            // getContentLength returns -1 when the server sends no length, so the total given to
            // the listener can be -1.
            final int totalSize = con.getContentLength();
            final InputStream is = con.getInputStream();
            final byte[] buffer = new byte[1024];
            int count = 0;
            final ByteArrayBuffer bab = new ByteArrayBuffer(FILE_SIZE);
            int cacheBytes = 0;
            int downloadSize = 0;
            // 分块缓存读取的数据，缓存满后写入文件并回调进度
            while ((count = is.read(buffer)) != -1) {
                bab.append(buffer, 0, count);
                cacheBytes += count;
                // A 1,200,000-byte body read in 1 KB pieces flushes at 512,000 and 1,024,000
                // bytes, then writes the remaining 176,000 after the loop.
                if (cacheBytes >= FILE_SIZE) {
                    downloadSize += cacheBytes;
                    fos.write(bab.toByteArray(), 0, cacheBytes);
                    listener.onProgress(totalSize, downloadSize);
                    bab.clear();
                    cacheBytes = 0;
                }
            }
            if (cacheBytes > 0) {
                fos.write(bab.toByteArray(), 0, cacheBytes);
                listener.onProgress(totalSize, downloadSize + cacheBytes);
            }
            fos.flush();
            fos.close();
            is.close();
        } catch (final IOException e) {
            AppLogger.logThrowable("", e);
            // The pair (100, -1) marks failure. Any partly written file stays on disk while null
            // is returned.
            listener.onProgress(100, -1);
            file = null;
        }

        return file;
    }

    // 根据url获取到文件名
    public static String getFileName(final String url) {
        // For example, "a/b/c.apk" gives "c.apk". A string with no slash is returned whole.
        final int start = url.lastIndexOf("/") + 1;
        final int end = url.length();
        return url.substring(start, end);
    }

}
