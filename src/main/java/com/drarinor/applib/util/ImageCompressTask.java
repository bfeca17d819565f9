/*
 * Runs image compression as an AsyncTask: doInBackground asks the Callback for a file name,
 * decodes that file from ImageCache's cache folder and shrinks it to JPEG bytes, which
 * onPostExecute hands back through onCompressed on the main thread. The running flag, cleared by
 * onCancelled, is read at the start of background work and again before delivery, so a task
 * cancelled before it starts does no work and a cancelled task reports no result. The overridden
 * lifecycle methods only forward to helpers.
 */
package com.drarinor.applib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImageCompressTask extends AsyncTask<Void, Void, byte[]> {

	/**
	 * volatile because onCancelled writes it on the main thread while doInBackground reads it on a
	 * worker thread.
	 */
	private volatile boolean running = true;

	Context context;
	private Callback callback;
	String imagePath = null;

	/* 压缩参数 */
	private String quality = new String();
	/**
	 * Quality and bounds arrive as strings, parsed as doubles and truncated; an empty string means
	 * quality 100 or no bound. maxSize is a byte limit, 150 KB unless the constructor replaces it.
	 */
	private String maxWidth = new String();
	private String maxHeight = new String();
	private int maxSize = 150 * 1024;// 150k

	public static interface Callback {
		public String getPath();

		public void onCompressed(byte[] bytes);
	}

	protected byte[] loadAndCompress(Void... params) {

		if (!running) {
			return null;
		}

		if (callback != null) {
			String path = callback.getPath();
			return this.compressFile(path);
		}

		return null;
	}

	/**
	 * 工具方法
	 * 
	 * @param fileName 文件名
	 */
	private byte[] compressFile(String fileName) {
		// The callback's path is treated as a name inside ImageCache's cache folder, not as a full
		// path.
		String strPath = new String(ImageCache.getCachePath() + "/" + fileName);

		byte[] bytes = null;
		Bitmap bitmap = null;

		try {
			bitmap = BitmapFactory.decodeFile(strPath);
			bytes = this.compressBitmap(bitmap);
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
			bytes = null;
		}

		return bytes;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		running = false;
	}

	protected void deliverResult(byte[] result) {
		// Delivery runs on the main thread and is skipped once the task has been cancelled or when
		// no callback was given.
		super.onPostExecute(result);

		if (running && callback != null) {
			callback.onCompressed(result);
		}
	}

	/*
	 * 在执行后台任务前，主线程回调此方法。
	 */
	@Override
	protected void onPreExecute() {

		super.onPreExecute();
	}

	/*
	 * 在执行进度更新。于执行后台任务方法内已publishProgress发布的进度值
	 * 触发该方法的回调，在主线程执行
	 */
	protected void handleProgress(Void... values) {
		super.onProgressUpdate(values);

		if (!running)
			return;
	}

	private byte[] compressBitmap(Bitmap bitmap) {
		byte[] result = null;
		ByteArrayOutputStream baos = null;
		Bitmap imgBitmap = null;

		try {
			baos = new ByteArrayOutputStream();

			// A quality outside 0 to 100 writes nothing and leaves the buffer empty; a null
			// quality makes parseDouble throw, so the result is null.
			if (!"".equals(quality)) { // 取出压缩比例
				int i = (int) Double.parseDouble(quality);

				if (i >= 0 && 100 >= i) {
					baos.reset();
					bitmap.compress(Bitmap.CompressFormat.JPEG, i, baos);
				}
			} else {
				baos.reset();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			}

			// 把ByteArrayInputStream数据生成图片
			ByteArrayInputStream isBitmap = new ByteArrayInputStream(baos.toByteArray());
			// 压缩尺寸
			BitmapFactory.Options newOpts = new BitmapFactory.Options();
			// 开始读入图片，此时把options.inJustDecodeBounds 设回true了
			newOpts.inJustDecodeBounds = true;
			// Bounds-only decode: returns null and fills outWidth and outHeight from the encoded
			// JPEG.
			Bitmap decodedBitmap = BitmapFactory.decodeStream(isBitmap, null, newOpts);
			newOpts.inJustDecodeBounds = false;
			imgBitmap = decodedBitmap;
			int w = newOpts.outWidth;
			int h = newOpts.outHeight;
			int hh = 0;
			int ww = 0;
			// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
			int be = 1;// be=1表示不缩放
			if ("".equals(maxWidth)) {
				maxWidth = "0";
			}
			if ("".equals(maxHeight)) {
				maxHeight = "0";
			}
			hh = (int) Double.parseDouble(maxHeight);
			ww = (int) Double.parseDouble(maxWidth);
			// Landscape images are scaled by width and portrait ones by height; square images or a
			// zero bound keep be at 1. For 4000x3000 with maxWidth "1000", be is 4000 / 1000 = 4.
			if (w > h && w > ww && ww != 0) {// 如果宽度大的话根据宽度固定大小缩放
				be = (newOpts.outWidth / ww);
			} else if (w < h && h > hh && hh != 0) {// 如果高度高的话根据高度固定大小缩放
				be = (newOpts.outHeight / hh);
			}
			if (be <= 0) {
				be = 1;
			}

			newOpts.inSampleSize = be;// 设置采样率

			decodedBitmap = null;
			isBitmap = new ByteArrayInputStream(baos.toByteArray());
			// A fresh stream over the same bytes is needed because the first one was already read.
			decodedBitmap = BitmapFactory.decodeStream(isBitmap, null, newOpts);
			imgBitmap = decodedBitmap;
			baos.reset();
			float maxH = 0;

			maxH = (int) Double.parseDouble(maxHeight);

			imgBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			int options = 100;
			// Quality steps down by 5 from 100 to 0, so there are at most 21 passes; if the data
			// is still above maxSize at quality 0, that last encoding is returned anyway.
			while (baos.toByteArray().length > maxSize && options >= 0) { // 循环判断如果压缩后图片是否大于设置大小，大于继续压缩
				baos.reset();// 重置baos即清空baos
				/*
				 * 第一个参数 ：图片格式 第二个参数： 图片质量，100为最高，0为最差 第三个参数：保存压缩后的数据的流
				 */
				imgBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
				options -= 5;// 每次都减少5
			}

			result = baos.toByteArray();

		} catch (Exception e) {
			AppLogger.logThrowable("", e);
		} finally {
			// Both the source and the resampled bitmaps are recycled here, so the bitmap passed in
			// cannot be used afterwards.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}

			if (baos != null) {
				try {
					baos.flush();
					baos.close();
				} catch (IOException e) {
					AppLogger.logThrowable("", e);
				}
			}

			if (imgBitmap != null) {
				imgBitmap.recycle();
			}
		}
		return result;
	}

	/* 构造器 */
	public ImageCompressTask(Context context, String quality, String maxW, String maxH,
			Callback callback, int maxSize) {
		this.quality = quality;
		this.maxHeight = maxH;
		this.maxWidth = maxW;
		this.context = context;
		this.callback = callback;
		// maxSize is in bytes, so 100 * 1024 means 100 KB.
		this.maxSize = maxSize;

	}

	@Override
	protected byte[] doInBackground(Void... params) {
		return loadAndCompress(params);
	}

	@Override
	protected void onPostExecute(byte[] result) {
		deliverResult(result);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		handleProgress(values);
	}

}
