/*
 * Reads and writes bitmaps and text files in the directory from ImageCache's getCachePath, and
 * decodes images from files, app resources or URLs into the shared getMemoryCache map. Every
 * loader first checks that map and returns a hit unless it is recycled; a recycled entry is
 * removed before decoding again. Keys depend on the source: the full file path for file loads, the
 * resource id as a string for resource loads, and the URL itself for downloads.
 */
package com.talvalio.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.ImageCache;
import com.talvalio.MainApplication;
import com.talvalio.common.analytics.ServerUrls;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PhotoCache extends ImageCache {

    public static final String coverImagePath = ServerUrls.getBaseUrl() + "/source/covernew.png";
    public static final String backgroundImagePath = ServerUrls.getBaseUrl() + "/source/backgroudnew.png";
    public static final String item2ImagePath = ServerUrls.getBaseUrl() + "/source/item2new.png";
    public static final String item1ImagePath = ServerUrls.getBaseUrl() + "/source/item1new.png";
    private static final String TAG = PhotoCache.class.getSimpleName();
    public static final String coverKey = "cover";
    public static final String item1Key = "item1";
    public static final String item2Key = "item2";
    public static final String item3Key = "item3";
    public static final String item4Key = "item4";

    /**
     * Replaces any existing file of that name with the text's bytes in the platform default
     * charset; null or empty text leaves an empty file. I/O and other exceptions are logged, not
     * thrown.
     */
    public static void writeTextFile(String text, String fileName) {
        File file = new File(getCachePath(), fileName);
        try {
            if (file.exists()) {
                file.delete();
            }

            file.createNewFile();

            FileOutputStream fos = new FileOutputStream(file);
            if (!TextUtils.isEmpty(text)) {
                fos.write(text.getBytes());
            }
            fos.flush();
            fos.close();
        } catch (IOException e) {
            AppLogger.logError(e, TAG);
        } catch (Exception e1) {
            AppLogger.logError(e1, TAG);
        }
    }

    /**
     * Writes the bitmap as full-quality PNG to the cache file named by fileNameFromUrl, after
     * deleting any old file. Returns false when bm is null, which leaves an empty file, or when an
     * IOException occurs. Only the file changes: a bitmap already in the memory cache under that
     * path stays there, and loadBitmapByUrl keeps returning it.
     */
    public static boolean saveBitmapByUrl(Bitmap bm, String url) {
        FileOutputStream fos = null;
        boolean compress = false;
        File file = new File(getCachePath(), fileNameFromUrl(url));
        AppLogger.debug(TAG, "saveImageByUrl():" + file.getPath());

        if (file.exists()) {
            file.delete();
        }

        try {
            file.createNewFile();

            fos = new FileOutputStream(file);

            if (bm != null) {
                // setHasAlpha is called only when AppUtils reports an SDK version above 12.
                if (AppUtils.getSdkVersion() > 12) {
                    bm.setHasAlpha(true);
                }
                compress = bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            fos.flush();
        } catch (IOException e) {
            AppLogger.logThrowable("", e);
        } finally {
            StreamUtils.closeQuietly(fos);
        }

        return compress;
    }

    public static Bitmap loadBitmapByUrl(String url) {
        Bitmap bitmap = null;
        // This key is the same cache-path-plus-file-name string that loadLocalBitmap builds, so a
        // URL ending in "a.png" and the name "a.png" share one cache entry.
        final String pathName = getCachePath() + '/' + fileNameFromUrl(url);
        bitmap = getMemoryCache().get(pathName);
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                return bitmap;
            } else {
                getMemoryCache().remove(pathName);
            }
        }
        AppLogger.debug(TAG, "getBitmapByUrl():" + pathName);
        if (new File(pathName).exists()) {
            bitmap = BitmapFactory.decodeFile(pathName);
            getMemoryCache().put(pathName, bitmap);
        } else {
            bitmap = null;
        }

        return bitmap;
    }

    public static Bitmap loadRawBitmap2(int resId) {
        Bitmap bitmap = null;
        bitmap = getMemoryCache().get(resId + "");
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                return bitmap;
            } else {
                getMemoryCache().remove(resId + "");
            }
        }
        // A zero or negative id skips decoding and returns null.
        if (resId > 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();

            // RGB_565 uses two bytes per pixel instead of four and has no alpha channel, so
            // transparent areas of the raw image are lost.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            bitmap = BitmapFactory.decodeStream(MainApplication.getInstance().getResources().openRawResource(resId), null, options);
            if (bitmap != null) {
                getMemoryCache().put(resId + "", bitmap);
            }
        } else {
            bitmap = null;
        }
        return bitmap;

    }

    public static Bitmap loadResourceBitmap2(int resId) {
        Bitmap bitmap = null;
        // Shares the id-string key with loadRawBitmap2 and loadScaledResource, so whichever of
        // them decodes an id first decides which bitmap the others get from the cache.
        bitmap = getMemoryCache().get(resId + "");
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                return bitmap;
            } else {
                getMemoryCache().remove(resId + "");
            }
        }
        bitmap = BitmapFactory.decodeResource(MainApplication.getInstance().getResources(), resId);
        if (bitmap != null) {
            getMemoryCache().put(resId + "", bitmap);
        }
        return bitmap;
    }

    /**
     * Picks a decode sample size from bounds already read into options: outHeight is compared with
     * reqSampleHight and outWidth with reqSampleWidth, and each ratio is rounded. fixLargerSize
     * takes the larger ratio, otherwise the smaller. For example, outHeight 1000, outWidth 600,
     * requested width 300 and height 200 give ratios 5 and 2, so 5 or 2. Returns 1 for null
     * options, a non-positive request, or an image within both limits. The smaller ratio can round
     * to 0 (100 against 300), which the decoder treats as 1.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int reqSampleWidth, int reqSampleHight, boolean fixLargerSize) {
        int result = 1;
        if (options != null && reqSampleHight > 0 && reqSampleWidth > 0) {
            int originalWidth = options.outHeight;
            int originalHeight = options.outWidth;
            if (originalWidth > reqSampleHight || originalHeight > reqSampleWidth) {
                final int heightRatio = Math.round((float) originalWidth / (float) reqSampleHight);
                final int widthRatio = Math.round((float) originalHeight / (float) reqSampleWidth);

                result = fixLargerSize ? Math.max(heightRatio, widthRatio) : Math.min(heightRatio, widthRatio);
            }
        }

        return result;
    }

    public static Bitmap loadScaledResource(int id, int reqSampleWidth, int reqSampleHeight, boolean fixLargerSize) {
        Bitmap result = null;
        // A cached entry under this id is returned as is, even if it was decoded at another size
        // or by loadRawBitmap2 or loadResourceBitmap2.
        result = getMemoryCache().get(id + "");
        if (result != null) {
            if (!result.isRecycled()) {
                return result;
            } else {
                getMemoryCache().remove(id + "");
            }
        }
        // Decodes in two passes: inJustDecodeBounds first fills only outWidth and outHeight
        // without allocating pixels, then the real decode uses the computed sample size. The
        // decoder may round that size down to a power of two.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Resources resources = MainApplication.getInstance().getResources();
        BitmapFactory.decodeResource(resources, id, options);
        options.inSampleSize = computeSampleSize(options, reqSampleWidth, reqSampleHeight, fixLargerSize);
        options.inJustDecodeBounds = false;
        result = BitmapFactory.decodeResource(resources, id, options);
        if (result != null) {
            getMemoryCache().put(id + "", result);
        }
        return result;
    }

    public static Bitmap loadScaledResourceSimple(int id, int reqSampleWidth, int reqSampleHeight) {
        // Passes false, so the smaller of the two ratios is used and more detail is kept.
        return loadScaledResource(id, reqSampleWidth, reqSampleHeight, false);
    }

    /**
     * Returns true whenever a file existed, whatever file.delete() returned; the memory cache is
     * not touched.
     */
    public static boolean deleteBitmapByUrl(String Url) {
        boolean ret = false;
        final String pathName = getCachePath() + '/' + fileNameFromUrl(Url);
        AppLogger.debug(TAG, "deleteBitmapBuUrl():" + pathName);
        File file = new File(pathName);
        if (file.exists()) {
            file.delete();
            ret = true;
        }
        return ret;
    }

    /**
     * Loads cachePath/name, returning null when the file is missing or decoding throws.
     */
    public static Bitmap loadLocalBitmap(String name) {
        Bitmap loadBitmap = null;
        String fileName = getCachePath() + "/" + name;
        loadBitmap = getMemoryCache().get(fileName);
        if (loadBitmap != null) {
            if (!loadBitmap.isRecycled()) {
                return loadBitmap;
            } else {
                getMemoryCache().remove(fileName);
            }
        }
        File f = new File(fileName);
        try {
            if (f.exists()) {
                loadBitmap = BitmapFactory.decodeFile(getCachePath() + "/" + name);
                getMemoryCache().put(fileName, loadBitmap);
                return loadBitmap;
            }
        } catch (Exception e) {
            AppLogger.logError(TAG, "An Error occur when get bitmap for native", e);
        }
        return null;
    }

    /**
     * Works like loadLocalBitmap but takes a full path, which is also the cache key.
     */
    public static Bitmap loadBitmapFromPath(String path) {
        Bitmap loadBitmap = null;
        loadBitmap = getMemoryCache().get(path);
        if (loadBitmap != null) {
            if (!loadBitmap.isRecycled()) {
                return loadBitmap;
            } else {
                getMemoryCache().remove(path);
            }
        }
        File f = new File(path);
        try {
            if (f.exists()) {
                loadBitmap = BitmapFactory.decodeFile(path);
                getMemoryCache().put(path, loadBitmap);
                return loadBitmap;
            }
        } catch (Exception e) {
            AppLogger.logError(TAG, "An Error occur when get bitmap for native", e);
        }
        return null;
    }

    /**
     * Reads the whole file with its lines joined and no separators, so a line "a" followed by a
     * line "b" comes back as "ab". Returns null when the file is missing or reading fails.
     */
    public static String readTextFile(String name) {
        String ret = null;
        File file = new File(getCachePath() + "/" + name);
        FileInputStream fin = null;
        BufferedReader br = null;
        try {
            if (file.exists()) {
                br = new BufferedReader(new FileReader(file));
                fin = new FileInputStream(file);
                String line;
                StringBuffer sb = new StringBuffer();
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                ret = sb.toString();
            }
        } catch (Exception e) {
            AppLogger.logError(TAG, "An error occur when get image string from SDCard", e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    public static boolean hasAdvertiseImage(String name) {
        // For name "1", this checks for advertise1.png in the cache directory.
        File f = new File(getCachePath() + "/" + "advertise" + name + ".png");
        return f.exists();
    }

    public static Bitmap enlargeBitmap(Bitmap bmp) {
        Matrix matrix = new Matrix();
        // Scales both sides by 2.15 with filtering, so 100 by 200 becomes about 215 by 430.
        matrix.postScale(2.15f, 2.15f);
        Bitmap resizeBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        AppLogger.error("jinke resizeBmp", "width=" + resizeBmp.getWidth() + "height" + resizeBmp.getHeight());
        return resizeBmp;
    }

    /**
     * Caches by the URL itself, and opens the connection and decodes on the calling thread.
     * inSampleSize 2 halves each side, so 800 by 600 arrives as 400 by 300. Any exception is
     * logged and null is returned.
     */
    public static Bitmap downloadBitmap2(String url) {
        Bitmap result = null;
        result = getMemoryCache().get(url);
        if (result != null) {
            if (!result.isRecycled()) {
                return result;
            } else {
                getMemoryCache().remove(url);
            }
        }
        try {
            HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
            InputStream instream = conn.getInputStream();
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inSampleSize = 2;
            result = BitmapFactory.decodeStream(instream, null, opt);
            getMemoryCache().put(url, result);
        } catch (Exception e) {
            AppLogger.logThrowable("", e);
        }
        return result;
    }

    /**
     * Returns the text after the last "/": "a/b/c.png" gives "c.png", a string without "/" comes
     * back whole because lastIndexOf gives -1, and a trailing "/" gives an empty name. Query
     * strings stay in the name.
     */
    public static String fileNameFromUrl(String url) {
        return url.substring(url.lastIndexOf("/") + 1, url.length());
    }

    public static PhotoCache createInstance() {
        return new PhotoCache();
    }

    /**
     * Draws the drawable at its intrinsic size onto a new bitmap, using ARGB_8888 unless the
     * drawable reports OPAQUE, in which case RGB_565. A drawable without an intrinsic size reports
     * -1, which createBitmap rejects with IllegalArgumentException.
     */
    public static Bitmap drawableToBitmap2(Drawable drawable) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        System.out.println("Drawable转Bitmap");
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
