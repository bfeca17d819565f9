/*
 * Gzip-compresses and decompresses byte arrays, files and streams. Every public method ends in
 * compressStream or decompressStream, which copy data through a BUFFER_SIZE buffer, while the
 * array and file wrappers open and close the endpoints around them. File methods write a sibling
 * file that adds or strips GZIP_SUFFIX, and by default they delete the source afterwards.
 */
package com.drarinor.applib.util.gzip;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip工具类
 */
public class GzipUtil {

	public static final String GZIP_SUFFIX = ".gz";
	public static final int BUFFER_SIZE = 1024;

	public static byte[] compress(byte[] bytes) throws Exception {
		ByteArrayInputStream in = new ByteArrayInputStream(bytes);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		compressStream(in, out);
		// The bytes are complete here because compressStream finished and closed the gzip stream
		// before returning.
		byte[] zippedByteArray = out.toByteArray();
		out.flush();
		out.close();
		in.close();
		return zippedByteArray;
	}

	public static void compressFile(File file) throws Exception {
		// Defaults to deleting the source once compression has run.
		compressFile(file, true);
	}

	public static void compressFile(File file, boolean deleteSrcFile) throws Exception {
		FileInputStream in = new FileInputStream(file);
		// Output sits beside the input with the suffix added, e.g. log.txt becomes log.txt.gz; an
		// existing file of that name is overwritten.
		FileOutputStream out = new FileOutputStream(file.getPath() + GZIP_SUFFIX);
		compressStream(in, out);
		in.close();
		out.flush();
		out.close();
		if (deleteSrcFile) {
			file.delete();
		}
	}

	public static void compressStream(InputStream in, OutputStream out) throws
		Exception {
		GZIPOutputStream gzipOut = new GzipOutputWrapper(out).createGzipStream();
		byte[] buffer = new byte[BUFFER_SIZE];
		int length;
		while ((length = in.read(buffer, 0, buffer.length)) != -1) {
			gzipOut.write(buffer, 0, length);
		}
		// finish writes the gzip trailer; closing gzipOut also closes out, so the caller's stream
		// can no longer be written after this returns.
		gzipOut.finish();
		gzipOut.flush();
		gzipOut.close();
	}

	public static void compressFile(String filePath) throws Exception {
		compressFile(filePath, true);
	}

	public static void compressFile(String filePath, boolean deleteSrcFile) throws
		Exception {
		File file = new File(filePath);
		compressFile(file, deleteSrcFile);
	}

	public static byte[] decompress(byte[] bytes) throws Exception {
		ByteArrayInputStream in = new ByteArrayInputStream(bytes);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The input length doubles as the GZIPInputStream buffer size, so an empty array makes
		// that constructor throw.
		decompressStream(in, bytes.length, out);
		byte[] decompressedArray = out.toByteArray();
		out.flush();
		out.close();
		in.close();
		return decompressedArray;
	}

	public static void decompressFile(File file) throws Exception {
		decompressFile(file, true);
	}

	public static void decompressFile(File file, boolean deleteSrcFile) throws
		Exception {
		String path = file.getPath();
		// Only .gz paths are accepted, since the output name is the path with that suffix removed,
		// e.g. data.json.gz gives data.json.
		if (!path.endsWith(GZIP_SUFFIX)) {
			throw new IllegalArgumentException(path);
		}
		FileInputStream in = new FileInputStream(file);
		FileOutputStream out = new FileOutputStream(path.substring(0, path.length() - GZIP_SUFFIX.length()));
		// The file length becomes the read buffer size; an empty file gives zero, which the
		// GZIPInputStream constructor rejects.
		decompressStream(in, (int) file.length(), out);
		in.close();
		out.flush();
		out.close();
		if (deleteSrcFile) {
			file.delete();
		}
	}

	public static void decompressStream(InputStream in, int length, OutputStream
		out) throws Exception {
		GZIPInputStream gzipIn = new GZIPInputStream(in, length);
		byte[] buffer = new byte[BUFFER_SIZE];
		int off;
		while ((off = gzipIn.read(buffer, 0, buffer.length)) != -1) {
			out.write(buffer, 0, off);
		}
		// Only the gzip input is closed; out stays open and belongs to the caller.
		gzipIn.close();
	}

	public static void decompressFile(String filePath) throws Exception {
		decompressFile(filePath, true);
	}

	public static void decompressFile(String filePath, boolean deleteSrcFile) throws
		Exception {
		File file = new File(filePath);
		decompressFile(file, deleteSrcFile);
	}


}
