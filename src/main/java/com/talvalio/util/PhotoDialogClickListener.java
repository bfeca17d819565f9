package com.talvalio.util;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 上传照片的选项：0 拍照，1 从相册选择
 */
class PhotoDialogClickListener implements DialogInterface.OnClickListener {
    final Activity activity;

    PhotoDialogClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            PhotoUtil.startCamera(activity);
        } else {
            PhotoUtil.startPhotoPicker(activity);
        }
    }
}
