/*
 * Stream helpers for closing without throwing and for reading a whole stream into a byte array.
 */
package com.talvalio.util;

import com.drarinor.applib.util.AppLogger;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.ByteArrayBuffer;

public class StreamUtils {
    private static final String TAG = StreamUtils.class.getSimpleName();

    /**
     * 安全关闭流对象
     *
     * @param closeable
     */
    public static void closeQuietly(Closeable closeable) {
        // Null is ignored, and an IOException from close is logged, not rethrown.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ioe) {
                AppLogger.logThrowable(TAG, ioe);
            }
        }
    }

    public static byte[] readAllBytes(InputStream in) {
        try {
            ByteArrayBuffer baf = new ByteArrayBuffer(1024);
            byte[] temp = new byte[1024];
            int rc;
            // Reads in 1 KB chunks until end of stream, growing the buffer as needed.
            while ((rc = in.read(temp)) != -1) {
                baf.append(temp, 0, rc);
            }
            if (rc > 0) {
                baf.append(temp, 0, rc);
            }
            return baf.toByteArray();
        } catch (Exception ex) {
            AppLogger.logThrowable("", ex);
        } finally {
            // The stream is always closed, even on failure. Any exception yields null instead of a
            // partial array.
            closeQuietly(in);
        }
        return null;
    }

}
