/*
 * Compression callback used after a photo is picked. It tells ImageCompressTask which paths to
 * use, and when the compressed bytes arrive it dismisses the fragment's progress dialog and passes
 * the image to WebviewManager.returnPhotoBase64 with the jsParams saved by the getPicture command.
 * isCropping decides which intent extra supplies a path.
 */
package com.talvalio.base;

import android.content.Intent;

import com.drarinor.applib.helper.ProgressDialogs;
import com.drarinor.applib.util.ToastUtils;
import com.talvalio.common.manager.WebviewManager;
import com.talvalio.util.image.ImageCompressTask;

class PickerResultHandler extends ImageCompressTask.Callback {

        final BaseWebViewFragment fragment;
        final boolean isCropping;
        final Intent intent;

        PickerResultHandler(BaseWebViewFragment fragment, boolean isCropping, Intent intent){
            this.fragment = fragment;
            this.isCropping = isCropping;
            this.intent = intent;
        }

        @Override
        public String getCachedPath() {
            // When not cropping, the cached path comes from "cropImagePath" and the source path is
            // empty; when cropping, the source comes from "fileData" and the cached path from the
            // base class.
            if (!isCropping){
                return intent.getStringExtra("cropImagePath");
            }else {
                return super.getCachedPath();
            }

        }

        @Override
        public String getSourcePath() {
            if (isCropping) {
                return intent.getStringExtra("fileData");
            }

            return "";
        }

        @Override
        public void onCompressed(byte[] bytes) {
            if (fragment.progressDialog != null){
                ProgressDialogs.dismissDialog(fragment.progressDialog);
            }
            // Once the activity is finishing, nothing is sent to the page.
            if (!fragment.activity.isFinishing()) {
                if (bytes == null){
                    ToastUtils.showToast("处理失败，请重试");
                    fragment.activity.finish();
                }
                WebviewManager.returnPhotoBase64(bytes, fragment.jsParams, fragment.webView);
            }
        }
    }
