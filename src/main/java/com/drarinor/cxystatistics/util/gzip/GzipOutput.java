/*
 * Wraps a caller-supplied output stream in a GZIPOutputStream, choosing the constructor by SDK
 * level.
 */
package com.drarinor.cxystatistics.util.gzip;

import android.annotation.SuppressLint;

import com.drarinor.cxystatistics.util.SdkVersion;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

public class GzipOutput {

    OutputStream out;

    GzipOutput(OutputStream newOut) {
        out = newOut;
    }

    @SuppressLint("NewApi")
    public GZIPOutputStream createGzipStream() throws IOException {
        GZIPOutputStream gzipOut;
        // Below 19 only the one-argument constructor exists; the two-argument one with syncFlush
        // false behaves the same, so the output is identical either way.
        if (SdkVersion.getSdkInt() < 19) {
            gzipOut = new GZIPOutputStream(out);
        } else {
            gzipOut = new GZIPOutputStream(out, false);
        }

        return gzipOut;
    }
}
