/*
 * Handles the JPEG bytes delivered after the head image activity takes a picture. It keeps the
 * bytes on the activity for the use button, then decodes them and crops a region sized from the
 * picture, screen and layout dimensions. If anything there throws, it decodes the full image at
 * one eighth per side instead. The result is cached as uncompress.jpg and then either downsampled
 * through processImage or returned at once as an OK result naming that file.
 */
package com.talvalio.ui.activity.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;

import com.drarinor.applib.helper.ProgressDialogs;
import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.ToastUtils;
import com.talvalio.util.PhotoCache;
import com.talvalio.util.image.ImageDownsampleTask;

import java.io.ByteArrayInputStream;
import java.lang.ref.SoftReference;

class HeadImagePictureCallback implements Camera.PictureCallback {
    final HeadImageCameraActivity activity;

    HeadImagePictureCallback(HeadImageCameraActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // An inactive activity ignores the picture, so the progress dialog is left as it is.
        if (this.activity.active) {
            this.activity.imageData = data; // 将拍照数据保存

            Bitmap bitmap = null;
            boolean needOtherAttempt = true;

            try {
                Bitmap source = BitmapFactory.decodeByteArray(this.activity.imageData, 0, this.activity.imageData.length);

                // Margins pair pictureHeight with screenWidth and pictureWidth with screenHeight.
                // With a 1080x1920 screen and the first setup attempt (pictureWidth 1920,
                // pictureHeight 1080), both margins are (int)(64/1080*1080) = 64.
                int hCutFromScreen = (int) (64.0 / (this.activity.screenWidth * 1.0)
                        * this.activity.pictureHeight);
                int vCutFromScreen = (int) (64.0 / (this.activity.screenHeight * 1.0)
                        * this.activity.pictureWidth);
                // Continuing that case with a 1080x1584 layout, the crop starts at (64, 64) and is
                // 1080*1080/1080 - 128 = 952 wide and 1920*1584/1920 - 128 = 1456 high.
                bitmap = Bitmap.createBitmap(source,
                        hCutFromScreen,
                        vCutFromScreen,
                        (int) (this.activity.pictureHeight
                                * this.activity.layoutWidth
                                / (this.activity.screenWidth * 1.0) - hCutFromScreen * 2),
                        (int) (this.activity.pictureWidth
                                * this.activity.layoutHeight
                                / (this.activity.screenHeight * 1.0) - vCutFromScreen * 2));
                if (source != null) {
                    source.recycle();
                }
                needOtherAttempt = false;
            } catch (Exception e) {
                AppLogger.logThrowable(HeadImageCameraActivity.TAG, e);
                needOtherAttempt = true;
            }
            if (needOtherAttempt) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The fallback decodes one eighth of each dimension with no crop; a null decode
                // shows a toast and stops without setting a result.
                options.inSampleSize = 8;
                ByteArrayInputStream stream = new ByteArrayInputStream(this.activity.imageData);
                SoftReference<Bitmap> softBitmap = new SoftReference<Bitmap>(BitmapFactory.decodeStream(stream, null, options));
                bitmap = softBitmap.get();
                if (bitmap == null) {
                    ToastUtils.showShortToast((Context) this.activity.activity, "拍照失败，请重试");
                    return;
                }
            }
            PhotoCache.saveBitmap(bitmap, "uncompress.jpg");
            if (bitmap != null) {
                bitmap.recycle();
            }
            // With compression on, the cache path constant goes to processImage, and the dialog
            // stays until HeadImageResultCallback dismisses it.
            if (this.activity.needCompress) {
                this.activity.processImage(ImageDownsampleTask.UNCOMPRESSED_PATH);
            } else {
                // Without compression, the caller receives the cache file name, not bytes, under
                // fileData.
                Intent intent = new Intent();
                intent.putExtra("fileData", "uncompress.jpg");
                intent.putExtra("callback", this.activity.callback);
                intent.putExtra("resource", this.activity.resource);
                this.activity.setResult(Activity.RESULT_OK, intent);
                if (this.activity.processingDialog != null) {
                    ProgressDialogs.dismissDialog(this.activity.processingDialog);
                }
                this.activity.finish();
            }
        }
    }
}
