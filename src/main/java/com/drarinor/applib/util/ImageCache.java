/*
 * Keeps decoded bitmaps in one process-wide LRU memory cache and in a folder on external storage,
 * and offers decoding, resizing and conversion helpers. The memory cache is keyed by plain
 * strings: the full cache path for named files, the decimal resource id for resources, the given
 * path for loadFileBitmap and the URL for downloads. Each loader checks memory first, evicts an
 * entry that has been recycled, then decodes from its source and stores the result. removeBitmap
 * recycles bitmaps that callers may still hold, which is why every lookup checks isRecycled.
 */
package com.drarinor.applib.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.drarinor.applib.global.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片缓存工具类
 */
public class ImageCache {

	private static final String tag = ImageCache.class.getSimpleName();
	/**
	 * Subfolder name appended to the package-derived root in getCachePath.
	 */
	public static final String cacheFolderName = "image_catch";

	/**
	 * Set on the first getCachePath call and reused afterwards; nothing resets it.
	 */
	private static String cachePath;
	/**
	 * volatile so the double-checked creation in getMemoryCache publishes a fully built cache to
	 * other threads.
	 */
	private static volatile android.support.v4.util.LruCache<String, Bitmap> memoryCache;

	public static android.support.v4.util.LruCache<String, Bitmap> getMemoryCache() {

		if (memoryCache == null) {
			synchronized (android.support.v4.util.LruCache.class) {
				if (memoryCache == null) {
					// maxMemory is cast to int before the division; a 256 MB heap gives a budget
					// of 33554432, counted in bytes because sizeOf returns each bitmap's byte
					// size.
					int cacheSize = (int) Runtime.getRuntime().maxMemory() / 8; // 占系统内存的 1/8
					memoryCache = new android.support.v4.util.LruCache<String, Bitmap>(cacheSize) {
						@Override
						protected int sizeOf(String key, Bitmap value) {
							// Row bytes times height is the pixel buffer size, e.g. a 100x100
							// ARGB_8888 bitmap counts 400 * 100 = 40000.
							return value.getRowBytes() * value.getHeight();
						}
					};
				}
			}
		}
		return memoryCache;
	}

	public static void clearMemoryCache() {
		if (memoryCache != null) {
			// Only the reference is dropped and cached bitmaps are not recycled; the next
			// getMemoryCache call builds a fresh, empty cache.
			memoryCache = null;
			System.gc();
		}
	}

	public static String getCachePath() {
		// After the first call the stored path is reused, but the folder is recreated if it was
		// deleted meanwhile.
		if (cachePath != null) {
			File file = new File(cachePath);
			if (!file.exists()) {
				file.mkdirs();
			}
			return cachePath;
		}

		String packageName = AppConfig.getContext().getPackageName();
		// For package "a.b.notes" the path becomes "<external storage>/notes/image_catch", under
		// the same root AppLogger uses.
		String cacheDir = packageName.substring(packageName.lastIndexOf(".") + 1);
		String rootDir = Environment.getExternalStorageDirectory().getPath()
				+ File.separator
				+ cacheDir
				+ File.separator;

		cachePath = rootDir + cacheFolderName;
		File imgCache = new File(cachePath);
		if (!imgCache.exists()) {
			imgCache.mkdirs();
		}

		return cachePath;
	}

	/**
	 * 根据文件名判断图片是否已缓存
	 * 
	 * @param name 文件名称
	 * @return true-已缓存，false-未缓存
	 */
	public static boolean isCached(String name) {
		// Checks the disk only; the memory cache is not consulted.
		String path = getCachePath() + File.separator + name;
		File catchFile = new File(path);
		return catchFile.exists();
	}

	/**
	 * @param bitmap 位图
	 * @param name 文件名
	 * @return 图片文件
	 */
	public static File saveBitmap(Bitmap bitmap, String name) {
		File catchFile = new File(getCachePath(), name);
		try {
			// Any existing file is replaced; a null bitmap still leaves an empty file behind.
			if (catchFile.exists()) {
				catchFile.delete();
			}
			catchFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(catchFile);
			if (bitmap != null) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			}
			fos.flush();
			fos.close();
		} catch (Exception e) {
			AppLogger.logThrowable(tag, e);
			// On any failure null is returned instead of the file.
			catchFile = null;
		}

		return catchFile;
	}

	/**
	 * 将bitmap存入缓存，key为file path
	 * 
	 * @param bitmap 位图
	 * @param key 文件名
	 */
	public static File putBitmap(Bitmap bitmap, String key) {

		String fullName = getCachePath() + File.separator + key;
		// The remove runs while the log text is built, so the old entry is dropped even when
		// logging is disabled; its result is only printed.
		AppLogger.debug("--->", "getLruCache().remove:" + fullName + ", target:"
				+ getMemoryCache().remove(fullName));
		// Keyed by the full path, the same key loadBitmap builds for that name, so a later
		// loadBitmap(key) is served from memory.
		getMemoryCache().put(fullName, bitmap);

		return saveBitmap(bitmap, key);
	}

	/**
	 * 从缓存中获取Bitmap
	 * 
	 * @param name 文件名
	 */
	public static Bitmap decodeCachedFile(String name) {
		// Reads straight from disk and neither reads nor fills the memory cache, unlike
		// loadBitmap.
		String path = getCachePath() + File.separator + name;
		File catchFile = new File(path);
		Bitmap bitmap = null;
		try {
			if (catchFile.exists()) {
				bitmap = BitmapFactory.decodeFile(path);
			}
		} catch (Exception e) {
			AppLogger.logError(tag, "An Error occur when get bitmap for native", e);
		}

		return bitmap;
	}

	/**
	 * 本地加载，先从内存缓存取，没有则读取缓存目录中的文件
	 * 
	 * @param name 文件名
	 * @return 位图
	 */
	public static Bitmap loadBitmap(String name) {
		String fullName = getCachePath() + File.separator + name;
		Bitmap bitmap = getMemoryCache().get(fullName);

		// A recycled bitmap can no longer be drawn, so it is evicted and the file is decoded
		// again.
		if (bitmap != null && !bitmap.isRecycled()) {
			return bitmap;

		} else if (bitmap != null) {
			getMemoryCache().remove(fullName);
		}

		File catchFile = new File(fullName);
		try {
			if (catchFile.exists()) {
				bitmap = BitmapFactory.decodeFile(getCachePath() + File.separator + name);
				// LruCache rejects a null value with a NullPointerException, so a file that fails
				// to decode ends in the catch below and null is returned.
				getMemoryCache().put(fullName, bitmap);
				return bitmap;
			}
		} catch (Exception e) {
			AppLogger.logError(tag, "An Error occur when get bitmap for native", e);
		}

		return null;
	}

	/**
	 * 加载资源目录中的图片
	 */
	public static Bitmap loadRawBitmap(int resourecID) {

		Bitmap bitmap = getMemoryCache().get(resourecID + "");

		if (bitmap != null && !bitmap.isRecycled()) {
			return bitmap;
		} else if (bitmap != null) {
			getMemoryCache().remove(resourecID + "");
		}

		// Only positive ids are decoded; zero or negative ids return null after the cache check.
		if (resourecID > 0) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;
			InputStream is = AppConfig.getContext().getResources().openRawResource(resourecID);
			Bitmap decodedBitmap = BitmapFactory.decodeStream(is, null, options);
			if (decodedBitmap != null) {
				// Shares the decimal-id key with loadResourceBitmap and loadSampledResource, so
				// whichever loads a resource first decides which bitmap the others return for that
				// id.
				getMemoryCache().put(resourecID + "", decodedBitmap);
			}

			return decodedBitmap;
		}
		return null;

	}

	/**
	 * 加载资源目录中的图片
	 */
	public static Bitmap loadResourceBitmap(int resourecID) {

		Bitmap bitmap = getMemoryCache().get(resourecID + "");

		if (bitmap != null && !bitmap.isRecycled()) {
			return bitmap;
		} else if (bitmap != null) {
			getMemoryCache().remove(resourecID + "");
		}

		Resources r = AppConfig.getContext().getResources();
		bitmap = BitmapFactory.decodeResource(r, resourecID);

		if (bitmap != null) {
			getMemoryCache().put(resourecID + "", bitmap);
		}

		return bitmap;
	}

	/**
	 * 从项目中读取大图片
	 * 
	 * @param resId Id
	 * @param reqWidth 请求宽
	 * @param reqHeight 请求高
	 * @param useMax 是否使用最大值
	 */
	public static Bitmap loadSampledResource(int resId, int reqWidth, int reqHeight, boolean useMax) {
		Bitmap bitmap = getMemoryCache().get(resId + "");

		if (bitmap != null && !bitmap.isRecycled()) {
			return bitmap;
		} else if (bitmap != null) {
			getMemoryCache().remove(resId + "");
		}

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		Resources res = AppConfig.getContext().getResources();
		// With inJustDecodeBounds set this call returns no bitmap and only fills outWidth and
		// outHeight, which calculateInSampleSize reads.
		BitmapFactory.decodeResource(res, resId, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight, useMax);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeResource(res, resId, options);
		if (bitmap != null) {
			getMemoryCache().put(resId + "", bitmap);
		}

		return bitmap;

	}

	/**
	 * 从项目中读取大图片
	 * 
	 * @param resId ID
	 * @param reqWidth 请求宽
	 * @param reqHeight 请求高
	 */
	public static Bitmap loadSampledResource(int resId, int reqWidth, int reqHeight) {
		return loadSampledResource(resId, reqWidth, reqHeight, false);
	}

	/**
	 * 从本地文件读取bitmap时更简单，所以直接根据path读取了。
	 * 
	 * @param path 路径
	 */
	public static Bitmap loadFileBitmap(String path) {
		Bitmap bitmap = getMemoryCache().get(path);

		if (bitmap != null && !bitmap.isRecycled()) {
			return bitmap;
		} else if (bitmap != null) {
			getMemoryCache().remove(path);
		}

		File catchFile = new File(path);

		try {
			if (catchFile.exists()) {
				bitmap = BitmapFactory.decodeFile(path);
				getMemoryCache().put(path, bitmap);
				return bitmap;
			}
		} catch (Exception e) {
			AppLogger.logError(tag, "An Error occur when get bitmap for native", e);
		}

		return null;
	}

	/**
	 * 计算读取大图的样本inSampleSize
	 * 
	 * @param options 选项
	 * @param reqWidth 请求宽
	 * @param reqHeight 请求高
	 * @param useMax 是否使用最大值
	 * @return inSampleSize
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
			int reqHeight, boolean useMax) {

		// Missing options or non-positive targets give 1, meaning no downsampling.
		if (options == null || reqHeight <= 0 || reqWidth <= 0) {
			return 1;
		}

		int inSampleSize = 1;

		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;

		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and
			// width
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			// Choose the largest ratio when useMax is set, otherwise the
			// smallest one, as inSampleSize value.
			inSampleSize = useMax ? Math.max(heightRatio, widthRatio) : Math.min(heightRatio,
					widthRatio);
		}

		return inSampleSize;
	}

	/**
	 * 放大图片
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		// Both sides grow by 2.15, so 100x100 becomes 215x215.
		matrix.postScale(2.15f, 2.15f); // 长和宽放大缩小的比例
		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		AppLogger.error("haoran resizeBmp", "width=" + resizeBmp.getWidth() + "height"
				+ resizeBmp.getHeight());
		return resizeBmp;
	}

	/**
	 * 动态下载
	 */
	public static Bitmap downloadBitmap(String url) {
		// The URL string itself is the cache key.
		Bitmap bitmap = getMemoryCache().get(url);

		if (bitmap != null && !bitmap.isRecycled()) {
			return bitmap;
		} else if (bitmap != null) {
			getMemoryCache().remove(url);
		}

		try {
			URL aURL = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
			InputStream is = conn.getInputStream();

			BitmapFactory.Options options = new BitmapFactory.Options();
			// 缩放两倍
			options.inSampleSize = 2;
			// inSampleSize 2 halves width and height, so a 1000x800 image decodes to 500x400, a
			// quarter of the pixels.
			bitmap = BitmapFactory.decodeStream(is, null, options);
			getMemoryCache().put(url, bitmap);

		} catch (Exception e) {
			// On failure the bitmap found so far is returned, which is null at this point.
			AppLogger.logThrowable("", e);
		}

		return bitmap;
	}

	public static String getFileName(String pathandname) {

		// With no slash lastIndexOf is -1 and the whole string is returned; "a/b/c.png" gives
		// "c.png".
		int start = pathandname.lastIndexOf("/");
		int end = pathandname.length();
		return pathandname.substring(start + 1, end);

	}

	/**
	 * drawable 转 Bitmap
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		System.out.println("Drawable转Bitmap");
		// Non-opaque drawables get ARGB_8888 to keep transparency. createBitmap rejects zero or
		// negative sizes, which drawables without an intrinsic size report.
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		// Bounds must be set before draw so the drawable fills exactly the new bitmap.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 限制最大边的长度，对图片进行整体缩放
	 * 
	 * @param bitmap 原图
	 * @param lengthlimit 最大边长度
	 * @return 缩放后的图
	 */
	public static Bitmap limitBitmapSize(Bitmap bitmap, int lengthlimit) {

		int srcWidth = bitmap.getWidth();
		int srcHeigth = bitmap.getHeight();
		int maxLength = Math.max(srcWidth, srcHeigth);

		Bitmap resizeBitmap = bitmap;

		// Scales so the longer side equals the limit, keeping the aspect ratio: 2048x1024 with
		// limit 1024 gives factor 0.5 and 1024x512. Images already within the limit are returned
		// as the same instance.
		if (maxLength > lengthlimit) {
			Matrix matrix = new Matrix();
			float mul = (float) lengthlimit / (float) maxLength;
			matrix.postScale(mul, mul); // 长和宽放大缩小的比例
			resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeigth, matrix, true);
		}

		return resizeBitmap;
	}

	/**
	 * 图片截成圆角,去掉四个角
	 * 
	 * @param pixels 圆角的弧度
	 * @return 圆角图片
	 */
	public static Bitmap toRoundedCorners(android.graphics.Bitmap bitmap, int pixels) {
		boolean success = true;
		Bitmap squaredBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);

		try {
			Canvas canvas = new Canvas(squaredBitmap);
			Paint paint = new Paint();
			Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			RectF rectF = new RectF(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
			// The radius argument is passed through DensityUtil.dpToPx before use.
			float roundPx = DensityUtil.dpToPx(AppConfig.getContext(), pixels);
			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(Color.BLACK);
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
			// SRC_IN keeps the bitmap's pixels only where the black rounded rectangle was drawn,
			// leaving the corners transparent.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, src, src, paint);

		} catch (Exception e) {
			AppLogger.logError(tag, "截成圆角图片时出错", e);

			success = false;
		}

		// On failure the untouched input is returned, so the result alone does not show whether
		// corners were cut.
		return success ? squaredBitmap : bitmap;
	}

	/**
	 * 缩小bitmap的大小
	 */
	public static Bitmap shrinkBitmap(Bitmap src) {
		// Caps the longer side at 1024 pixels.
		return limitBitmapSize(src, 1024);
	}

	/* 根据key 把bitmap从内存中移除 */
	public static void removeBitmap(String key) {
		if (getMemoryCache() != null && !TextUtils.isEmpty(key)) {

			Bitmap bitmap = ImageCache.getMemoryCache().get(key);
			if (bitmap != null) {
				// Recycled before removal, so anyone still holding this instance has a recycled
				// bitmap; the loaders detect this through isRecycled.
				bitmap.recycle();
				ImageCache.getMemoryCache().remove(key);
			}
		}
	}

	/**
	 * 将bitmap转换为base64字符串
	 */
	public static String bitmapToBase64(Bitmap bitmap) {

		StringBuffer string = new StringBuffer();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		try {
			// PNG keeps every pixel exactly and NO_WRAP yields one line without breaks; if an
			// IOException is thrown the returned string is empty.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			baos.flush();
			baos.close();

			byte[] bitmapBytes = baos.toByteArray();
			string.append(Base64.encodeToString(bitmapBytes, Base64.NO_WRAP));
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.out.println("string.." + string.length());
		return string.toString();
	}
}
