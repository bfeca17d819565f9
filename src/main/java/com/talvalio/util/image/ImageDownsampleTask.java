/*
 * Decodes the listener's source image at a coarse sample size on a background thread, then lowers
 * the JPEG quality until the output is at most about 100 KB. The bytes go to Listener.onResult on
 * the main thread unless the task was cancelled. The public path constants are built from the
 * PhotoCache directory when the class loads.
 */
package com.talvalio.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.talvalio.util.PhotoCache;

import java.io.ByteArrayOutputStream;

public class ImageDownsampleTask extends AsyncTask<Void, Void, byte[]> {
	private static final String TAG = "imageCompressTask";
	private static final int MAX_SIZE_KB = 100;
	public interface Listener {
		public void onResult(byte[] data);
        public String getSourcePath();
	}
	public static final String UNCOMPRESSED_NAME = "uncompress.jpg";
	public static final String UNCOMPRESSED_PATH = PhotoCache.getCachePath() + "/" + UNCOMPRESSED_NAME;
	public static final String COMPRESSED_PATH = PhotoCache.getCachePath() + "/compressed.jpg";
	private volatile boolean running = true;
	private Listener listener;
	String path = null;
	Context context;

	public ImageDownsampleTask(Context context, Listener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected byte[] doInBackground(Void... params) {
		byte[] data = null;
		if (running && listener != null) {
            data = decodeAndCompress(listener.getSourcePath());
		}
		return data;
	}

    private byte[] decodeAndCompress(String path) {
        byte[] data = null;
        try {
            // The value 200 is used by decodeSampled as a pixel length for the shorter side, not
            // as a size in kilobytes.
            Bitmap bitmap = decodeSampled(path, MAX_SIZE_KB * 2);
            data = compressToLimit(bitmap, MAX_SIZE_KB);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    private Bitmap decodeSampled(String path, int maxKb) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options); // 此时返回bm为空
        int inSampleSize;
        // The sample size comes from the shorter side. For example, 1200x1600 gives 1200 / 200 =
        // 6. Images whose shorter side is 200 or less are still halved.
        int width = Math.min(options.outHeight, options.outWidth);
        if (width > maxKb) {
            inSampleSize = (int) (width / (maxKb*1.0f));
        } else {
            inSampleSize = 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        // Returns null for an unreadable file. compressToLimit then catches the failure and
        // returns null.
        return BitmapFactory.decodeFile(path, options);
    }

	@Override
	protected void onCancelled() {
		super.onCancelled();
		running = false;
	}

	@Override
	protected void onPostExecute(byte[] arg1) {
		super.onPostExecute(arg1);
		if(running && listener != null) listener.onResult(arg1);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
		if(!running) return;
	}

	private byte[] compressToLimit(Bitmap bitmap, int maxKb) {
		byte[] result = null;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int quality = 90;
			bitmap.compress(CompressFormat.JPEG, quality, out);
			// Quality starts at 90 and falls by 10, with a final attempt at 0. Integer kilobyte
			// division lets the output exceed the limit by up to 1023 bytes.
			while ((out.toByteArray().length / 1024) > maxKb && quality > 0) {
				out.reset();
				quality -= 10;
				bitmap.compress(CompressFormat.JPEG, quality, out);
			}
			result = out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The bitmap is recycled after encoding, so callers must not reuse it.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		return result;
	}
}
