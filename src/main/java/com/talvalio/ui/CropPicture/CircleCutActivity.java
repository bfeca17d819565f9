/*
 * Crops a picture to a circle: onCreate decodes the file named by the "picFile" extra at a reduced
 * sample size into the CircleClipImageView. The save button runs SaveImageTask, which cuts the
 * circle on a worker thread and hands it to PhotoCache to limit and save. It then returns the file
 * path to the caller under the "bitmap" extra with RESULT_OK and finishes. The progress dialog
 * field is shared by onClick, the task and onDestroy.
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

import java.io.File;

public class CircleCutActivity extends BaseActivity implements View.OnClickListener {

    public static final int REQUEST_CODE = 203;
    private CircleClipImageView cropView;
    ProgressDialog saveProgressDialog = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_circle);
        loadPictureToCrop();

    }

    private void loadPictureToCrop() {
        cropView = (CircleClipImageView) findViewById(R.id.src_pic);
        try {
            // This first pass only fills outWidth and outHeight; the returned bitmap is null.
            String picFileName = getIntent().getStringExtra("picFile");

            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            newOpts.inJustDecodeBounds = true;
            Bitmap bitmap = BitmapFactory.decodeFile(picFileName, newOpts);

            newOpts.inJustDecodeBounds = false;
            // With minSideLength -1 only the pixel budget counts: 4000x3000 is halved to 2000x1500
            // in getScaledArea, a budget of 3,000,000, so sqrt(12,000,000 / 3,000,000) = 2 and the
            // image decodes at 2000x1500.
            newOpts.inSampleSize = calculateInSampleSize(newOpts, -1, getScaledArea(newOpts.outWidth, newOpts.outHeight));

            try {
                bitmap = BitmapFactory.decodeFile(picFileName, newOpts);
                cropView.setImageBitmap(bitmap);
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
     * 生成圆头像
     */
    class SaveImageTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected String doInBackground(Void... params) {
            return saveCroppedImage(params);
        }

        @Override
        protected void onPostExecute(String result) {
            onSaveComplete(result);
        }

        /**
         * Executed on a background thread. Crops the image according to the
         * user's cropping selection, compresses it, saves it to a file and
         * returns the file's path, or an empty string if saving failed.
         */
        protected String saveCroppedImage(Void... params) {
            // Runs off the main thread; the path stays empty unless PhotoCache returns a file that
            // exists.
            Bitmap clippedBitmap = cropView.getClippedBitmap();
            Bitmap compressedBitmap = PhotoCache.limitBitmapSize(clippedBitmap, 400);
            String fileName = "compressedImgPath.png";
            File pictureFile = PhotoCache.saveBitmap(compressedBitmap, fileName);
            String compressedImgPath = "";
            if (pictureFile != null && pictureFile.exists()) {
                compressedImgPath = pictureFile.getPath();
            }
            clippedBitmap.recycle();
            compressedBitmap.recycle();
            return compressedImgPath;
        }

        protected void onSaveComplete(String compressedImgPath) {
            // Runs on the main thread; RESULT_OK is set even when the path is empty, so the caller
            // must check it.
            ProgressDialogs.dismissDialog(saveProgressDialog);
            Intent i = new Intent(CircleCutActivity.this, GetHeadImageActivity.class);
            i.putExtra("bitmap", compressedImgPath);
            CircleCutActivity.this.setResult(RESULT_OK, i);
            super.onPostExecute(compressedImgPath);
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
        // Rounds the computed size up to a power of two when it is at most 8 (3 → 4, 5 → 8) and
        // otherwise up to a multiple of 8 (9 → 16, 17 → 24).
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
     * initialSize is the smallest factor keeping w·h/factor² within maxNumOfPixels; upperBound is
     * the largest factor that leaves the shorter side at least minSideLength. A -1 turns either
     * limit off, and when upperBound is below initialSize the pixel budget wins.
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
     * Halves both sides until neither exceeds 2000 and returns that area as the pixel budget:
     * 5000x3000 becomes 1250x750, a budget of 937,500 and a sample size of 4.
     */
    private int getScaledArea(double w,
                              double h) {
        while (w > 2000 || h > 2000) {
            w /= 2;
            h /= 2;
        }

        return (int) (w * h);
    }

    @Override
    public void initView() {
        pageTitle = MainApplication.getResString(R.string.cxy_event_page_crop_to_circle);
    }
}
