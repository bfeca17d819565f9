package com.talvalio.common.manager;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 点击后关闭对话框和当前界面
 */
final class ActivityFinishListener implements AlertDialogHelper.DialogClickCallback {
    final Activity activity;

    ActivityFinishListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(AlertDialog dialog) {
        dialog.dismiss();
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
