/*
 * Downloads a URL into the given output directory, reporting progress and the final byte count.
 * The constructor parses the URL and builds the target File. downloadFile opens the connection and
 * writes through ProgressFileOutputStream, which adds each written chunk to the shared downloaded
 * counter and publishes it. copyStream moves the bytes in 8 KB blocks. Unless the task was
 * cancelled, DownloadCallback then receives the result and the tag.
 */
package com.talvalio.common.task;

import android.os.AsyncTask;

import com.drarinor.applib.util.AppLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class DownloadTask extends AsyncTask<Void, Integer, Long> {

    private final String TAG = "DownLoaderTask";

    // URL to download
    private URL url;

    // The stream to write the download file
    private ProgressFileOutputStream outputStream;

    // Current download size
    private int downloaded = 0;

    /**
     * Target file: output directory plus the last segment of the URL file part; stays null if the
     * URL was malformed.
     */
    private File file;
    private DownloadCallback callback;
    /**
     * Returned unchanged to the callback alongside the result.
     */
    private String tag;

    public DownloadTask(final String url, final String out, final String tag, final DownloadCallback callback) {
        this.callback = callback;
        this.tag = tag;
        try {
            this.url = new URL(url);
            // getFile includes any query, so for a URL ending in /apk/app.apk?x=1 the saved name
            // becomes app.apk?x=1.
            String name = new File(this.url.getFile()).getName();
            this.file = new File(out, name);

            AppLogger.debug(TAG, "out=" + out + ", name=" + name + ",mUrl.getFile()=" + this.url.getFile());
        } catch (MalformedURLException e) {
            // A malformed URL is only logged, leaving url and file null.
            AppLogger.logThrowable(TAG, e);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Long doInBackground(Void... params) {
        return download(params);
    }

    protected Long download(Void... params) {
        return downloadFile();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        handleProgress(progress);
    }

    protected void handleProgress(Integer... progress) {
        super.onProgressUpdate(progress);
    }

    @Override
    protected void onPostExecute(Long result) {
        handleResult(result);
    }

    protected void handleResult(Long result) {
        // A cancelled task never calls back.
        if (!isCancelled()) {
            String error = "";
            String path = file == null ? "" : file.getName();
            callback.onResult(result, tag);
        }
    }

    /**
     * Downloading file
     **/
    protected long downloadFile() {
        int download = 0;
        long bytesCopied = 0;
        try {
            URLConnection connection = url.openConnection();
            // getContentLength gives -1 when the server sends no length.
            int length = connection.getContentLength();

            // A local file of exactly the remote size is deleted first; any other existing file is
            // truncated when the output stream opens it.
            if (file.exists()
                    && (length == file.length())) {
                AppLogger.debug(TAG, "file " + file.getName() + " already exits!!");
                AppLogger.debug(TAG, "delete the file:" + file.getName());
                file.delete();
            }
            outputStream = new ProgressFileOutputStream(file);
            // The first update carries two values, 0 and the total length; later updates from the
            // stream carry only the running total.
            publishProgress(download, length);
            // Start the download
            bytesCopied = copyStream(connection.getInputStream(), outputStream);

            // A mismatch is only logged, and an unknown length (-1) skips the check.
            if (bytesCopied != length && length != -1) {
                AppLogger.error(TAG, "Download incomplete bytesCopied=" + bytesCopied + ", length" + length);
            }
            outputStream.close();
            // copyStream returns -1 after a copy error, so the partial file is removed.
            if (bytesCopied < 0) {
                file.delete();
            }
        } catch (IOException e) {
            AppLogger.logThrowable(TAG, e);
        }
        return bytesCopied;
    }

    /**
     * Reads until end of stream, then flushes and closes both buffered wrappers, which also closes
     * the streams passed in; returns the bytes copied, or -1 if an IOException occurred during the
     * copy.
     */
    private int copyStream(InputStream input, OutputStream output) {
        final int BUFFER_SIZE = 1024 * 8;
        byte[] buffer = new byte[BUFFER_SIZE];

        BufferedInputStream in = new BufferedInputStream(input, BUFFER_SIZE);
        // The buffer size equals the chunk size, so a full 8192-byte read is written straight
        // through to ProgressFileOutputStream, while shorter reads are buffered first.
        BufferedOutputStream out = new BufferedOutputStream(output, BUFFER_SIZE);
        int count = 0, n = 0;
        try {
            while ((n = in.read(buffer, 0, BUFFER_SIZE)) != -1) {
                out.write(buffer, 0, n);
                count += n;
            }
            out.flush();
        } catch (IOException e) {
            AppLogger.logThrowable("", e);
            count = -1;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                AppLogger.logThrowable("", e);
            }
        }
        return count;
    }

    /**
     * An inner class, so each write updates the enclosing task's downloaded total and publishes it
     * from the background thread.
     */
    private final class ProgressFileOutputStream extends
            FileOutputStream {
        public ProgressFileOutputStream(File file)
                throws FileNotFoundException {
            super(file);
        }

        @Override
        public void write(byte[] buffer, int offset, int count)
                throws IOException {
            super.write(buffer, offset, count);
            // Publish the download progress
            downloaded += count;
            publishProgress(downloaded);
        }
    }

    /**
     * The result is the copied byte count, -1 after a copy error, or 0 if the connection failed
     * before copying.
     */
    public interface DownloadCallback {
        void onResult(long result, String tag);
    }
}
