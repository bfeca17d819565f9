/*
 * Crops a picture with a RectangleCropImageLayout. The file named by the "picFile" extra is
 * decoded subsampled into the layout and kept in cropBitmap. The save button runs SaveImageTask,
 * which crops and JPEG-compresses on a worker thread. Back on the main thread it decodes the
 * bytes, saves them through PhotoCache and returns the path under the "filePath" extra with
 * RESULT_OK before finishing. cropBitmap is recycled in onDestroy.
 */
package com.talvalio.ui.CropPicture;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.drarinor.applib.helper.ProgressDialogs;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.BaseActivity;
import com.talvalio.ui.activity.GetHeadImageActivity;
import com.talvalio.util.PhotoCache;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class RectangleActivity extends BaseActivity implements View.OnClickListener {

    public static final int REQUEST_CODE = 203;
    private RectangleCropImageLayout cropLayout;
    private Bitmap cropBitmap;
    ProgressDialog saveProgressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_rectangle);
        loadPictureToCrop();

    }

    private void loadPictureToCrop() {
        cropLayout = (RectangleCropImageLayout) findViewById(R.id.rectangle_src_pic);
        try {
            String picFileName = getIntent().getStringExtra("picFile");

            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            newOpts.inJustDecodeBounds = true;
            // This pass only fills outWidth and outHeight; the returned bitmap is null.
            Bitmap bitmap = BitmapFactory.decodeFile(picFileName, newOpts);
            double w = newOpts.outWidth;
            double h = newOpts.outHeight;
            int maxPx = getScaledArea(w, h);
            // With the shorter side as minSideLength, upperBound is 1 for any positive size, so
            // the pixel budget decides: 4000x3000 gets a budget of 3,000,000 and a sample size of
            // 2, while 1000x800 keeps 1.
            newOpts.inSampleSize = calculateInSampleSize(newOpts,
                    (int) Math.min(w, h), maxPx);
            // Clearing the flag first is required, or decodeFile would again return only the
            // bounds.
            newOpts.inJustDecodeBounds = false;
            try {
                bitmap = BitmapFactory.decodeFile(picFileName, newOpts);
                cropBitmap = bitmap;
                cropLayout.setImageBitmap(bitmap);
            } catch (OutOfMemoryError e) {

            }
        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    @Override
    protected void onDestroy() {
        if (saveProgressDialog != null && saveProgressDialog.isShowing()) {
            saveProgressDialog.cancel();
        }
        // The activity holds the decoded bitmap, so it frees it here; the isRecycled check avoids
        // recycling it twice.
        if ((cropBitmap != null && !cropBitmap.isRecycled())) {
            cropBitmap.recycle();
            cropBitmap = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                if (saveProgressDialog != null && saveProgressDialog.isShowing()) {
                    saveProgressDialog.cancel();
                }
                finish();
                break;
            case R.id.tv_save:
                if (saveProgressDialog == null || !saveProgressDialog.isShowing()) {
                    saveProgressDialog = null;
                    saveProgressDialog = ProgressDialogs.showProgressDialogNotCancelable(this, "", "正在处理图片");
                }
                new SaveImageTask().execute();
                break;
        }
    }

    /**
     * 生成矩形裁切图片
     */
    class SaveImageTask extends AsyncTask<Void, Integer, byte[]> {
        private Long startTime;

        @Override
        protected byte[] doInBackground(Void... params) {
            return cropAndCompress(params);
        }

        @Override
        protected void onPostExecute(byte[] result) {
            onSaveComplete(result);
        }

        /**
         * Executed on a background thread. Crops the image according to the
         * user's cropping selection and returns it compressed as JPEG bytes.
         */
        protected byte[] cropAndCompress(Void... params) {
            // Runs off the main thread; the cropped bitmap is recycled once its JPEG bytes exist.
            Bitmap cropedBitmap = cropLayout.getCroppedBitmap();
            byte[] compressedBitmapBytes = compressToBytes(cropedBitmap);
            cropedBitmap.recycle();
            return compressedBitmapBytes;
        }

        @Override
        protected void onPreExecute() {
            startTime = System.currentTimeMillis();
            super.onPreExecute();
        }

        protected void onSaveComplete(byte[] compressedImgBytes) {
            // Saves under a fixed file name, so each save reuses that name. imagePath stays empty
            // when the bytes are empty or no file comes back, and RESULT_OK is set either way.
            ProgressDialogs.dismissDialog(saveProgressDialog);
            Intent i = new Intent(RectangleActivity.this, GetHeadImageActivity.class);
            String imagePath = "";
            if (compressedImgBytes != null && compressedImgBytes.length != 0) {
                Bitmap bmp = BitmapFactory.decodeByteArray(compressedImgBytes, 0, compressedImgBytes.length);
                String xingshizhengName = "xingShiZhengTemp.png";
                File pictureFile = PhotoCache.saveBitmap(bmp, xingshizhengName);
                if (pictureFile != null) {
                    imagePath = pictureFile.getPath();
                }
                if (bmp != null) {
                    bmp.recycle();
                }
            }
            i.putExtra("filePath", imagePath);
            RectangleActivity.this.setResult(RESULT_OK, i);
            super.onPostExecute(compressedImgBytes);
            if (saveProgressDialog != null && saveProgressDialog.isShowing()) {
                saveProgressDialog.cancel();
            }
            finish();
        }
    }

    /**
     * 根据图片的大小，计算图片放缩比例
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int minSideLength, int maxNumOfPixels) {
        // Rounds up to a power of two up to 8 (6 → 8) and to a multiple of 8 above that (12 → 16).
        int initialSize = computeSampleSize(options, minSideLength,
                maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * A -1 turns a limit off; the pixel-budget factor wins whenever upperBound is smaller.
     */
    private static int computeSampleSize(BitmapFactory.Options options,
                                         int minSideLength, int maxNumOfPixels) {
        int initialSize;
        double w = options.outWidth;
        double h = options.outHeight;
        if (maxNumOfPixels == -1) {
            initialSize = 1;
        } else {
            initialSize = (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        }
        int upperBound;
        if (minSideLength == -1) {
            upperBound = 128;
        } else {
            upperBound = (int) Math.min(Math.floor(w / minSideLength),
                    Math.floor(h / minSideLength));
        }

        if (upperBound < initialSize) {
            return initialSize;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return initialSize;
        } else {
            return upperBound;
        }
    }

    /**
     * Halves both sides until neither exceeds 2000: 3000x4500 becomes 750x1125, a budget of
     * 843,750.
     */
    private int getScaledArea(double w,
                              double h) {
        while (w > 2000 || h > 2000) {
            w /= 2;
            h /= 2;
        }

        return (int) (w * h);
    }

    /**
     * Lowers JPEG quality by 2 from 98 while the output is at least 52,224 bytes, which is over 50
     * KB by integer division. At quality 0 it stops whatever the size, so there are at most 49
     * re-encodes.
     */
    private byte[] compressToBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        int quality = 98;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        while (stream.toByteArray().length / 1024 > 50 && quality > 0) {
            stream.reset();
            quality -= 2;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }
        return stream.toByteArray();
    }

    @Override
    public void initView() {
        pageTitle = MainApplication.getResString(R.string.cxy_event_page_crop_to_rectangle);
    }
}
