/*
 * Stream helpers: closing without throwing, and reading a whole stream into a byte array.
 */
package com.drarinor.applib.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class IoUtil {

	private final static String TAG = IoUtil.class.getSimpleName();

	/**
	 * Null is ignored, and an IOException from close is logged, not thrown.
	 */
	public static void closeQuietly(final Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (final IOException e) {
			AppLogger.logThrowable(TAG, e);
		}
	}

	/**
	 * Reads in 4 KB chunks until end of stream and always closes the given stream, so callers must
	 * not reuse it. Returns null on any exception, which differs from the empty array an empty
	 * stream gives.
	 */
	public static byte[] readStreamToBytes(final InputStream is) {
		try {
			final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			final byte[] chunk = new byte[4096];
			int read;
			while ((read = is.read(chunk)) != -1) {
				buffer.write(chunk, 0, read);
			}
			return buffer.toByteArray();

		} catch (final Exception e) {
			AppLogger.logThrowable("", e);
		} finally {
			IoUtil.closeQuietly(is);
		}
		return null;
	}

}
