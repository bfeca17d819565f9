package com.drarinor.applib.util;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class IoUtil {

	private final static String TAG = IoUtil.class.getSimpleName();

	public static void closeQuietly(final Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (final IOException e) {
			AppLogger.logThrowable(TAG, e);
		}
	}

	public static byte[] readStreamToBytes(final InputStream is) {
		try {
			final BufferedReader in = new BufferedReader(new InputStreamReader(is));
			final StringBuffer buffer = new StringBuffer();
			String line = "";
			while ((line = in.readLine()) != null) {
				buffer.append(line).append("\n");
			}
			in.close();
			return buffer.toString().getBytes();

		} catch (final Exception e) {
			AppLogger.logThrowable("", e);
		} finally {
			IoUtil.closeQuietly(is);
		}
		return null;
	}

}
