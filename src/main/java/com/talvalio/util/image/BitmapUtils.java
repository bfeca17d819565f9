/*
 * Helpers that decode image files at a reduced sample size, shrink bitmaps by pixel dimensions,
 * and apply JPEG EXIF orientation. Each method is static and stands alone. A caller would
 * typically read the orientation with readExifOrientation and pass the result to rotateBitmap.
 * compressToSize delegates its resizing to scaleBitmap.
 */
package com.talvalio.util.image;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Image scaling and rotating util methods.
 */
public class BitmapUtils {
    /**
     * decode InputStream and retrieve a image limit maxSize
     */
    public static Bitmap decodeSampledFile(String path, int maxSize) throws IOException {
        InputStream inputStream = new FileInputStream(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image dimensions into options. The stream is closed
        // afterwards and reopened, because the real decode needs a fresh stream.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inputStream, null, options);
        inputStream.close();

        // Finds the smallest power-of-two shift that brings both sides within maxSize. For
        // example, 4000x3000 with maxSize 1024 ends at scale 2 (1000x750), giving inSampleSize 4.
        int scale = 0;
        while ((options.outWidth >> scale > maxSize)
                || (options.outHeight >> scale > maxSize)) {
            scale++;
        }
        inputStream = new FileInputStream(path);
        options.inSampleSize = (int) Math.pow(2d, scale);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;
        Bitmap decoded = BitmapFactory.decodeStream(inputStream, null, options);
        inputStream.close();
        return decoded;
    }

    /**
     * Compress <code>bitmap</code> to maximum KBytes <code>maxKBytes</code>
     *
     * @param bitmap original image
     * @param maxKBytes size limitation(KB)
     * @return compressed image <code>Bitmap</code>
     */
    public static Bitmap compressToSize(Bitmap bitmap, double maxKBytes) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(CompressFormat.JPEG, 100, baos);// 质量压缩方法，其中100表示不压缩，把压缩后的数据存放到baos中
        // The byte count is divided by 1024 as an integer before widening, so fractional kilobytes
        // are dropped.
        double currentSize = baos.toByteArray().length / 1024;
        // 压缩比
        double ratio = currentSize / maxKBytes;
        // Dividing each side by the square root of ratio reduces the pixel count by about ratio.
        // For example, 300 KB against a 100 KB limit divides each side by about 1.73. Only the
        // dimensions change; the returned bitmap is not re-encoded.
        if (currentSize > maxKBytes) {
            bitmap = scaleBitmap(bitmap, bitmap.getWidth() / Math.sqrt(ratio),
                    bitmap.getHeight() / Math.sqrt(ratio));
        }
        return bitmap;
    }

    /**
     * Scale the original image to target size
     *
     * @param originalImage original image
     * @param newWidth target width
     * @param newHeight target height
     * @return compressed image <code>Bitmap</code>
     */
    public static Bitmap scaleBitmap(Bitmap originalImage, double newWidth,
            double newHeight) {

        float width = originalImage.getWidth();
        float height = originalImage.getHeight();
        Matrix matrix = new Matrix();
        // These factors are relative to the current size, so the new dimensions are reached by
        // scaling the full source rectangle with filtering on.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(originalImage, 0, 0,
                (int) width, (int) height, matrix, true);
        return resizedBitmap;
    }

    /**
     * Retrieve JPEG EXIF orientation value
     */
    public static int readExifOrientation(String filepath) {
        // Stays 1 (normal) when the file cannot be read, so callers then get no rotation.
        int orientation = 1;
        try {
            ExifInterface exifInterface = new ExifInterface(filepath);
            orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return orientation;
    }

    /**
     * create rotated image
     */
    public static Bitmap rotateBitmap(Bitmap toTransform, int degree) {
        Matrix matrix = new Matrix();

        // The argument is an EXIF orientation constant, not a degree count. Any other value,
        // including the flip orientations, returns the input bitmap itself.
        if (degree == ExifInterface.ORIENTATION_ROTATE_90) {
            matrix.setRotate(90);
        } else if (degree == ExifInterface.ORIENTATION_ROTATE_180) {
            matrix.setRotate(180);
        } else if (degree == ExifInterface.ORIENTATION_ROTATE_270) {
            matrix.setRotate(270);
        } else {
            return toTransform;
        }

        Bitmap bm = null;
        int w = toTransform.getWidth();
        int h = toTransform.getHeight();
        try {
            bm = Bitmap.createBitmap(toTransform, 0, 0, w, h, matrix, true);
        } catch (OutOfMemoryError e) {
            // If the full-size rotated copy does not fit in memory, the rotation is retried at
            // half width and half height. A second failure propagates to the caller.
            matrix.postScale(0.5f, 0.5f);
            bm = Bitmap.createBitmap(toTransform, 0, 0, w, h, matrix, true);
        }

        return bm;
    }
}
