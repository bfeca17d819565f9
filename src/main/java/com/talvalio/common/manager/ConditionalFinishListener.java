package com.talvalio.common.manager;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 点击确定后关闭对话框，需要时关闭当前界面
 */
final class ConditionalFinishListener implements AlertDialogHelper.DialogClickCallback {
    final boolean finishAfter;
    final Activity activity;

    ConditionalFinishListener(boolean finishAfter, Activity activity) {
        this.finishAfter = finishAfter;
        this.activity = activity;
    }

    @Override
    public void onClick(AlertDialog dialog) {
        dialog.dismiss();
        if (finishAfter && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
