/*
 * Decodes an image file on a background thread, re-encodes it as JPEG under quality, dimension and
 * byte limits, and delivers the bytes to a Callback on the main thread. The callback chooses the
 * file: either a direct path, or a name resolved under the PhotoCache directory. compressBitmap
 * first encodes at the requested quality, then re-decodes with a sample size derived from the
 * width or height limit. It then lowers the JPEG quality in steps of 5 until the output fits
 * maxBytes. Cancelling clears the running flag, which suppresses delivery.
 */
package com.talvalio.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.drarinor.applib.util.AppLogger;
import com.talvalio.util.PhotoCache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImageCompressTask extends AsyncTask<Void, Void, byte[]> {
    /**
     * Supplies the file to compress and receives the result. getCachedPath takes precedence over
     * getSourcePath.
     */
    public abstract static class Callback {

        public abstract void onCompressed(byte[] bytes);

        /**
         * @return path of an image file to use directly; null or empty means the
         *         source path under the cache directory is used
         */
        public String getCachedPath() {
            return null;
        }

        public abstract String getSourcePath();
    }

	private volatile boolean running = true;
	private Callback callback;
	String path = null;
	Context context;
	private String quality = new String();
	private String widthLimit = new String();
	private String heightLimit = new String();
	/**
	 * The 150 KB default is always replaced by the constructor argument.
	 */
	private int maxBytes = 150 * 1024;

	public ImageCompressTask(Context context, String quality, String widthLimit, String heightLimit, Callback callback,
									   int maxBytes) {
		this.quality = quality;
		this.heightLimit = heightLimit;
		this.widthLimit = widthLimit;
		this.context = context;
		this.callback = callback;
		this.maxBytes = maxBytes;
	}

    @Override
    protected byte[] doInBackground(Void... params) {
        byte[] data = null;
        if (running && callback != null) {
            // A non-empty cached path is read as given. Otherwise the source path is treated as a
            // file name inside the cache directory.
            String path = callback.getCachedPath();
            if (TextUtils.isEmpty(path)) {
                path = callback.getSourcePath();
                data = decodeFromCache(path);
            } else {
                data = decodeFile(path);
            }
        }
        return data;
    }

    private byte[] decodeFromCache(String fileName) {
        return decodeFile(new String(PhotoCache.getCachePath() + "/" + fileName));
    }

    private byte[] decodeFile(String path) {
        {
            byte[] data = null;
            try {
                // If the file cannot be decoded, bitmap is null. compressBitmap then catches the
                // resulting exception and returns null, so onCompressed receives null.
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                data = compressBitmap(bitmap);
                if (bitmap != null) {
                    bitmap.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }
    }

	@Override
	protected void onCancelled() {
		super.onCancelled();
		running = false;
	}

	@Override
	protected void onPostExecute(byte[] data) {
		super.onPostExecute(data);
		if (running && callback != null) {
			callback.onCompressed(data);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
		if (!running) {
			return;
		}
	}

	private byte[] compressBitmap(Bitmap bit) {

		byte[] result = null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayInputStream in;
		BitmapFactory.Options options;
		Bitmap bitmap = null;
		try {
			// Quality is parsed as a double and truncated. A value outside 0 to 100 writes
			// nothing, so the later decode yields no bitmap and the method logs and returns null.
			// An empty string means quality 100.
			if(!"".equals(quality)){
				int quality = (int)Double.parseDouble(this.quality);
				if(quality >= 0 && 100 >= quality){
					out.reset();
					bit.compress(CompressFormat.JPEG, quality, out);
				}
			}else{
				out.reset();
				bit.compress(CompressFormat.JPEG, 100, out);
			}

			in = new ByteArrayInputStream(out.toByteArray());
			options = new BitmapFactory.Options();

			options.inJustDecodeBounds = true;
			// This bounds-only pass returns no bitmap; it only fills outWidth and outHeight.
			bitmap = BitmapFactory.decodeStream(in, null, options);

			options.inJustDecodeBounds = false;

			int originWidth = options.outWidth;
			int originHeight = options.outHeight;
			// Empty limits become "0", meaning no limit. This overwrites the fields, so it
			// persists for the task.
			if("".equals(widthLimit)){
				widthLimit = "0";
			}
			if("".equals(heightLimit)){
				heightLimit = "0";
			}
			int heightLimit = (int)Double.parseDouble(this.heightLimit);
			int widthLimit = (int)Double.parseDouble(this.widthLimit);
			int scale = 1;
			// Only the longer side is checked against its own limit, using integer division. For
			// example, 3000x2000 with widthLimit 800 gives sample size 3. Square images are never
			// sampled down.
			if (originWidth > originHeight && originWidth > widthLimit && 0 != widthLimit) {
				scale = options.outWidth / widthLimit;
			} else if (originWidth < originHeight && originHeight > heightLimit && 0 != heightLimit) {
				scale = options.outHeight / heightLimit;
			}
			if (scale <= 0) {
				scale = 1;
			}
			options.inSampleSize = scale;
			in = new ByteArrayInputStream(out.toByteArray());
			bitmap = BitmapFactory.decodeStream(in, null, options);

			out.reset();
			heightLimit = (int)Double.parseDouble(this.heightLimit);
			int jpegQuality = 100;
			bitmap.compress(CompressFormat.JPEG, jpegQuality, out);

			// The first pass repeats quality 100, and each pass then drops by 5. The last attempt
			// is quality 0, and the result is returned even if it still exceeds maxBytes.
			while (out.toByteArray().length > maxBytes && jpegQuality >= 0) {
				out.reset();
				bitmap.compress(CompressFormat.JPEG, jpegQuality, out);
				jpegQuality -= 5;
			}
			result = out.toByteArray();
		} catch (Exception e) {
			AppLogger.logThrowable("", e);
		} finally {

			// Both the caller's bitmap and the decoded copy are recycled here, whether or not
			// compression succeeded.
			if (bit != null && !bit.isRecycled()) {
				bit.recycle();
			}
			if (out != null) {
				try {
					out.flush();
					out.close();
				} catch (IOException ex) {
					AppLogger.logThrowable("", ex);
				}
			}
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
		return result;
	}
}
