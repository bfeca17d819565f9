/*
 * Builds a GZIPOutputStream around the stream given at construction; the package-private
 * constructor means only this package creates it, as GzipUtil.compressStream does.
 */
package com.drarinor.applib.util.gzip;

import android.annotation.SuppressLint;
import android.os.Build;

import com.drarinor.applib.util.AppInfoUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

public class GzipOutputWrapper {

	OutputStream stream;

	GzipOutputWrapper(OutputStream stream) {
		this.stream = stream;
	}

	@SuppressLint("NewApi")
	public GZIPOutputStream createGzipStream() throws IOException {
		GZIPOutputStream gzipOut;
		// The two-argument constructor exists only from API 19, which is why lint's NewApi check
		// is suppressed; passing false keeps sync flushing off, as the one-argument form used on
		// older versions does.
		if (AppInfoUtils.getSdkVersion() < Build.VERSION_CODES.KITKAT) {
			gzipOut = new GZIPOutputStream(stream);
		} else {
			gzipOut = new GZIPOutputStream(stream, false);
		}
		return gzipOut;
	}

}
