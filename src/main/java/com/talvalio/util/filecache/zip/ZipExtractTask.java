package com.talvalio.util.filecache.zip;

import android.content.Context;
import android.os.AsyncTask;

import com.drarinor.applib.util.AppLogger;
import com.talvalio.util.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 在后台解压H5资源包，完成后通知监听者
 */
public class ZipExtractTask extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = "ZipExtractTask";

    public interface ZipExtractListener {
        void onExtracted(boolean success, String resources);
    }

    private final String inPath;
    private final String outPath;
    private final boolean replaceAll;
    private final String fileName;
    private final ZipExtractListener listener;

    public ZipExtractTask(String in, String out, Context context, boolean replaceAll, String fileName,
                          ZipExtractListener listener) {
        this.inPath = in;
        this.outPath = out;
        this.replaceAll = replaceAll;
        this.fileName = fileName;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        ZipInputStream zip = null;
        try {
            File outDir = new File(outPath);
            zip = new ZipInputStream(new FileInputStream(inPath));
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File file = new File(outDir, entry.getName());
                if (!file.getCanonicalPath().startsWith(outDir.getCanonicalPath())) {
                    continue;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                if (file.exists() && !replaceAll) {
                    continue;
                }
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    for (int len; (len = zip.read(buffer)) != -1; ) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    StreamUtils.closeQuietly(out);
                }
            }
            return true;
        } catch (IOException e) {
            AppLogger.logThrowable(TAG, e);
            return false;
        } finally {
            StreamUtils.closeQuietly(zip);
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (listener != null) {
            listener.onExtracted(success, fileName);
        }
    }
}
