package com.talvalio.common.manager;

import android.app.Activity;

/**
 * 在界面线程上显示确认对话框
 */
final class ShowDialogTask implements Runnable {
    final Activity activity;
    final String message;
    final boolean finishAfter;

    ShowDialogTask(Activity activity, String message, boolean finishAfter) {
        this.activity = activity;
        this.message = message;
        this.finishAfter = finishAfter;
    }

    @Override
    public void run() {
        AlertDialogHelper.showConfirm(activity, message, finishAfter);
    }
}
