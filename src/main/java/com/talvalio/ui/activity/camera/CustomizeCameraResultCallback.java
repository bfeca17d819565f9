/*
 * Receives the outcome of an ImageDownsampleTask for the customize camera activity. It tells the
 * task which source path to read. When processing ends, it closes the progress dialog and returns
 * the processed bytes, with the activity's callback and resource names, as an OK result before
 * finishing.
 */
package com.talvalio.ui.activity.camera;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.drarinor.applib.helper.ProgressDialogs;
import com.talvalio.util.image.ImageDownsampleTask;

class CustomizeCameraResultCallback implements ImageDownsampleTask.Listener {
    final CustomizeCameraActivity activity;
    final String uploadType;

    CustomizeCameraResultCallback(CustomizeCameraActivity activity,
                                  String uploadType) {
        this.activity = activity;
        this.uploadType = uploadType;
    }

    @Override
    public String getSourcePath() {
        // The task reads its input from whatever path was given at construction.
        return this.uploadType;
    }

    @Override
    public void onResult(byte[] data) {
        ProgressDialogs.dismissDialog(this.activity.processingDialog);
        // The dialog is dismissed even for an inactive activity, but no result is set in that
        // case.
        if (this.activity.active) {
            if (data == null) {
                Toast.makeText(this.activity.activity, "处理失败，请重试", Toast.LENGTH_SHORT).show();
                this.activity.finish();
            }
            ProgressDialogs.dismissDialog(this.activity.processingDialog);
            Intent intent = new Intent();
            intent.putExtra("fileData", data);
            intent.putExtra("callback", this.activity.callbackName);
            intent.putExtra("resource", this.activity.resourceName);
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
        }
    }
}
