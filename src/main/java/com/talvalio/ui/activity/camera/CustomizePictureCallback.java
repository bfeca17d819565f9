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

class CustomizePictureCallback implements Camera.PictureCallback {
    final CustomizeCameraActivity activity;

    CustomizePictureCallback(CustomizeCameraActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        if (this.activity.active) {
            this.activity.pictureData = data;
            Bitmap bitmap7 = null;
            boolean needAnother7 = true;

            try {
                Bitmap source7 = BitmapFactory.decodeByteArray(this.activity.pictureData, 0, this.activity.pictureData.length);

                int hCutFromScreen8 = (int) (64.0 / (this.activity.screenWidth * 1.0)
                        * this.activity.pictureWidth);

                int vCutFromScreen8 = (int) (64.0 / (this.activity.screenHeight * 1.0)
                        * this.activity.pictureHeight);

                bitmap7 = Bitmap.createBitmap(source7,
                        hCutFromScreen8,
                        vCutFromScreen8,
                        (int) (this.activity.pictureWidth
                                * this.activity.layoutWidth
                                / (this.activity.screenWidth * 1.0) - hCutFromScreen8 * 2),
                        (int) (this.activity.pictureHeight
                                * this.activity.layoutHeight
                                / (this.activity.screenHeight * 1.0) - vCutFromScreen8 * 2));
                if (source7 != null) {
                    source7.recycle();
                }
                needAnother7 = false;
            } catch (Exception e8) {
                AppLogger.logThrowable("CustomizeCameraActivity", e8);
                needAnother7 = true;
            }
            if (needAnother7) {
                BitmapFactory.Options options8 = new BitmapFactory.Options();
                options8.inSampleSize = 8;
                ByteArrayInputStream stream8 = new ByteArrayInputStream(this.activity.pictureData);
                SoftReference<Bitmap> soft8 = new SoftReference<Bitmap>(BitmapFactory.decodeStream(stream8, null, options8));
                bitmap7 = (Bitmap) soft8.get();
                if (bitmap7 == null) {
                    ToastUtils.showShortToast((Context) this.activity.activity, "拍照失败，请重试");
                    return;
                }
            }
            PhotoCache.saveBitmap(bitmap7, "uncompress.jpg");
            if (bitmap7 != null) {
                bitmap7.recycle();
            }
            if (this.activity.needCompress) {
                this.activity.startProcessing(ImageDownsampleTask.UNCOMPRESSED_PATH);
            } else {
                Intent intent8 = new Intent();
                intent8.putExtra("fileData", "uncompress.jpg");
                intent8.putExtra("callback", this.activity.callbackName);
                intent8.putExtra("resource", this.activity.resourceName);
                this.activity.setResult(Activity.RESULT_OK, intent8);
                if (this.activity.progressDialog7 != null) {
                    ProgressDialogs.dismissDialog(this.activity.progressDialog7);
                }
                this.activity.finish();
            }
        }
    }
}
