package com.talvalio.util.gzip;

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
 * 文件压缩/解压缩，生成或解析GZIP格式文件。
 */
public abstract class GzipUtils {
	/** 压缩文件扩展名 **/
	public static final String GZIP_SUFFIX = ".gz";

	/** 从I/O操作读取数据的缓冲区大小 **/
	public static final int BUFFER_SIZE = 1024;

	/**
	 * 将字节数组压缩为字节数组。
	 * 
	 * @param data
	 *            待压缩字节数组
	 * @return 压缩后的字节数组
	 */
	public static byte[] compress(byte[] data) throws Exception {
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// compressStream closes the GZIP stream, which also closes out; toByteArray() still works
		// on a closed ByteArrayOutputStream.
		compressStream(in, out);
		byte[] result = out.toByteArray();
		out.flush();
		out.close();
		in.close();
		return result;
	}

	/**
	 * 将文件压缩, 默认压缩后删除原文件。
	 * 
	 * @param file
	 *            待压缩文件
	 */
	public static void compressFile(File file) throws Exception {
		compressFile(file, true);
	}

	/**
	 * 将文件压缩，指定压缩后是否删除原文件。
	 * 
	 * @param file
	 *            待压缩文件
	 * @param delete
	 *            是否删除原文件
	 */
	public static void compressFile(File file, boolean delete) throws Exception {
		FileInputStream in = new FileInputStream(file);
		// The output name is the input path plus ".gz", for example "a.txt" becomes "a.txt.gz". An
		// existing file of that name is overwritten.
		FileOutputStream out = new FileOutputStream(file.getPath() + GZIP_SUFFIX);
		compressStream(in, out);
		in.close();
		out.flush();
		out.close();
		// Deletion happens only after both streams are closed. The boolean result of delete() is
		// not checked.
		if (delete) {
			file.delete();
		}
	}

	/**
	 * 从输入流中压缩数据，压缩后写入到输出流中
	 * 
	 * @param in
	 *            输入流
	 * @param out
	 *            输出流
	 */
	public static void compressStream(InputStream in, OutputStream out) throws Exception {
	    // use wrapper to fit difference between different sdk version.
	    GzipOutputWrapper outputWrapper = new GzipOutputWrapper(out);
		GZIPOutputStream gzout = outputWrapper.createGzipStream();
		byte[] buffer = new byte[BUFFER_SIZE];
		int len;
		// Empty input still produces a complete gzip member with a header and a trailer.
		while ((len = in.read(buffer, 0, buffer.length)) != -1) {
			gzout.write(buffer, 0, len);
		}
		// finish() writes the remaining deflate data and the CRC-32/length trailer. close() then
		// also closes out, so callers must not write to out afterwards.
		gzout.finish();
		gzout.flush();
		gzout.close();
	}

	/**
	 * 将文件压缩，默认压缩后删除原文件。
	 * 
	 * @param filePath
	 *            文件路径
	 */
	public static void compressFile(String filePath) throws Exception {
		compressFile(filePath, true);
	}

	/**
	 * 将文件压缩，指定压缩后是否删除原文件。
	 * 
	 * @param filePath
	 *            文件路径
	 * @param delete
	 *            是否删除原文件
	 */
	public static void compressFile(String filePath, boolean delete) throws Exception {
		compressFile(new File(filePath), delete);
	}

	/**
	 * 将压缩过的byte数组解压缩
	 * 
	 * @param data
	 *            待解压缩数据
	 * @return 解压缩后的字节数组
	 */
	public static byte[] decompress(byte[] data) throws Exception {
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The input length becomes the inflater buffer size. A zero-length array gives size 0,
		// which GZIPInputStream rejects with IllegalArgumentException.
		decompressStream(in, data.length, out);
		byte[] result = out.toByteArray();
		out.flush();
		out.close();
		in.close();
		return result;
	}

	/**
	 * 将文件解压缩, 默认解压缩后删除原文件。
	 * 
	 * @param file
	 *            压缩文件
	 */
	public static void decompressFile(File file) throws Exception {
		decompressFile(file, true);
	}

	/**
	 * 将文件解压缩，指定解压缩后是否删除原文件。
	 * 
	 * @param file
	 *            压缩文件
	 * @param delete
	 *            是否删除原文件
	 */
	public static void decompressFile(File file, boolean delete) throws Exception {
		String path = file.getPath();
		// Only ".gz" paths are accepted. The output path strips the suffix, for example "a.txt.gz"
		// becomes "a.txt".
		if (!path.endsWith(GZIP_SUFFIX)) {
			throw new IllegalArgumentException(path);
		}
		FileInputStream in = new FileInputStream(file);
		FileOutputStream out = new FileOutputStream(path.substring(0, path.length() - GZIP_SUFFIX.length()));
		// The compressed file length is used as the read buffer size, so a buffer that large is
		// allocated at once.
		decompressStream(in, (int) file.length(), out);
		in.close();
		out.flush();
		out.close();
		if (delete) {
			file.delete();
		}
	}

	/**
	 * 从输入流中解压缩数据，解压缩后写入输出流中。
	 * 
	 * @param in
	 *            输入流
	 * @param size
	 *            输入流大小
	 * @param out
	 *            输出流
	 */
	public static void decompressStream(InputStream in, int size, OutputStream out) throws Exception {
		// size sets only the buffer size, not a limit on how much is read or written.
		GZIPInputStream gzin = new GZIPInputStream(in, size);
		byte[] buffer = new byte[BUFFER_SIZE];
		int len;
		while ((len = gzin.read(buffer, 0, buffer.length)) != -1) {
			out.write(buffer, 0, len);
		}
		// Closing gzin also closes in. out is left open for the caller.
		gzin.close();
	}

	/**
	 * 将文件解压缩，默认解压缩后删除原文件。
	 * 
	 * @param filePath
	 *            压缩文件路径
	 */
	public static void decompressFile(String filePath) throws Exception {
		decompressFile(filePath, true);
	}

	/**
	 * 将文件解压缩，指定解压缩后是否删除原文件。
	 * 
	 * @param filePath
	 *            压缩文件路径
	 * @param delete
	 *            是否删除原文件
	 */
	public static void decompressFile(String filePath, boolean delete) throws Exception {
		decompressFile(new File(filePath), delete);
	}

}
