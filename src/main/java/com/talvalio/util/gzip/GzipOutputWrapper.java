/*
 * Picks how to build a GZIPOutputStream over the stream given to the constructor, choosing the
 * constructor by the device SDK level reported by AppUtils.
 */
package com.talvalio.util.gzip;

import android.annotation.SuppressLint;

import com.talvalio.util.AppUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Wrapper of GZIPOutputStream to adapt difference between defferent version devices
 */
public class GzipOutputWrapper {

    OutputStream out;

    GzipOutputWrapper(OutputStream out) {
        this.out = out;
    }

    /**
     * create instance of GZIPOutputStream
     */
    @SuppressLint("NewApi")
    public GZIPOutputStream createGzipStream() throws IOException {
        GZIPOutputStream gzout;
        // On SDK 19 and above the two-argument constructor is used with its sync-flush flag set to
        // false, while older devices get the single-argument form.
        if (AppUtils.getSdkVersion() >= 19) {
            // api >= 19:
            gzout = new GZIPOutputStream(this.out, false);
        } else {
            gzout = new GZIPOutputStream(this.out);
        }
        return gzout;
    }
}
