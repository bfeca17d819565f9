/*
 * Gzip compression and decompression for byte arrays, streams and files. The byte-array and file
 * methods set up in-memory or file streams and hand them to compressStream or decompressStream.
 * Those two copy data in BUFFER_SIZE chunks through a GZIPOutputStream from GzipOutput or through
 * a GZIPInputStream. The file variants write next to the source, adding or removing the .gz
 * suffix, and by default delete the source afterwards.
 */
package com.drarinor.cxystatistics.util.gzip;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public abstract class GzipUtils {

    /**
     * Chunk size, in bytes, for each read and write in the copy loops.
     */
    public static final int BUFFER_SIZE = 1024;
    public static final String GZIP_SUFFIX = ".gz";

    /**
     * 压缩字节数组
     *
     * @param bytes 字节数组
     * @return byte[]
     * @throws Exception
     */
    public static byte[] compress(final byte[] bytes) throws Exception {
        ByteArrayInputStream in = new ByteArrayInputStream(bytes);
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        compressStream(in, out);

        byte[] result = out.toByteArray();
        out.flush();
        out.close();
        in.close();
        return result;
    }

    /**
     * 压缩字节流
     *
     * @param in  输入
     * @param out 输出
     * @throws Exception
     */
    public static void compressStream(final InputStream in, final OutputStream out) throws Exception {
        GZIPOutputStream gzip = new GzipOutput(out).createGzipStream();
        byte[] buffer = new byte[BUFFER_SIZE];
        int n = 0;

        while ((n = in.read(buffer, 0, buffer.length)) != -1) {
            gzip.write(buffer, 0, n);
        }

        // finish writes the gzip trailer, and close also closes the out stream that was passed in.
        gzip.finish();
        gzip.flush();
        gzip.close();
    }

    /**
     * 压缩文件
     *
     * @throws Exception
     */
    public static void compressPath(String fileName) throws Exception {
        compressPath(fileName, true);
    }

    /**
     * 压缩文件
     *
     * @param isDeleteOrigin 是否删除原始文件
     * @throws Exception
     */
    public static void compressPath(String fileName, boolean isDeleteOrigin) throws Exception {
        File file = new File(fileName);
        compressFile(file, isDeleteOrigin);
    }

    /**
     * 压缩文件
     *
     * @throws Exception
     */
    public static void compressFile(File file) throws Exception {
        compressFile(file, true);
    }

    /**
     * 压缩文件
     *
     * @param isDeleteOrigin 是否删除原始文件
     * @throws Exception
     */
    public static void compressFile(File file, boolean isDeleteOrigin) throws Exception {
        FileInputStream in = new FileInputStream(file);
        // The output path is the input path plus .gz, so logs/a.txt becomes logs/a.txt.gz; an
        // existing file there is overwritten.
        FileOutputStream out = new FileOutputStream(file.getPath() + GZIP_SUFFIX);
        compressStream(in, out);
        in.close();
        out.flush();
        out.close();
        // The source is deleted only after the compressed copy is written and closed, so an
        // exception earlier leaves it untouched; the result of delete is ignored.
        if (isDeleteOrigin) {
            file.delete();
        }
    }

    /**
     * 解压缩字节数组
     *
     * @return byte[]
     * @throws Exception
     */
    public static byte[] decompress(final byte[] bytes) throws Exception {
        ByteArrayInputStream in = new ByteArrayInputStream(bytes);
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // The input length is passed as the GZIPInputStream buffer size, so an empty array throws
        // IllegalArgumentException because that size must be positive.
        decompressStream(in, bytes.length, out);
        byte[] result = out.toByteArray();
        out.flush();
        out.close();
        in.close();
        return result;
    }

    /**
     * 解压缩字节流
     *
     * @param byteSize GZIPInputStream 缓冲区大小
     * @throws Exception
     */
    public static void decompressStream(final InputStream in, final int byteSize, final OutputStream out) throws Exception {
        // Closing gzip at the end also closes in, but out is left open for the caller.
        GZIPInputStream gzip = new GZIPInputStream(in, byteSize);
        byte[] buffer = new byte[BUFFER_SIZE];
        int n = 0;

        while ((n = gzip.read(buffer, 0, buffer.length)) != -1) {
            out.write(buffer, 0, n);
        }

        gzip.close();
    }

    /**
     * 解压文件
     *
     * @throws Exception
     */
    public static void decompressPath(String fileName) throws Exception {
        decompressPath(fileName, true);
    }

    /**
     * 解压文件
     *
     * @param isDeleteOrigin 是否删除源文件
     * @throws Exception
     */
    public static void decompressPath(String fileName, boolean isDeleteOrigin) throws Exception {
        File file = new File(fileName);
        decompressFile(file, isDeleteOrigin);
    }

    /**
     * 解压文件
     *
     * @throws Exception
     */
    public static void decompressFile(File file) throws Exception {
        decompressFile(file, true);
    }

    /**
     * 解压文件
     *
     * @param isDeleteOrigin 是否删除源文件
     * @throws Exception
     */
    public static void decompressFile(File file, boolean isDeleteOrigin) throws Exception {
        // Removes every .gz occurrence in the path, so logs/a.txt.gz becomes logs/a.txt; a path
        // without .gz is unchanged and is rejected below, so the input is never overwritten.
        String outPath = file.getPath().replace(GZIP_SUFFIX, "");
        if (outPath.equals(file.getPath())) {
            throw new IllegalArgumentException("Output path equals input path: " + outPath);
        }
        FileInputStream in = new FileInputStream(file);
        FileOutputStream out = new FileOutputStream(outPath);

        // Uses the file length as the buffer size, so an empty file throws
        // IllegalArgumentException here.
        decompressStream(in, (int) file.length(), out);
        in.close();
        out.flush();
        out.close();

        if (isDeleteOrigin) {
            file.delete();
        }
    }
}
