/*
 * Opens the update dialog on the main activity; the URL, force flag, image and release note come
 * from static application fields as they stand when run executes.
 */
package com.talvalio.ui.activity;

import com.talvalio.MainApplication;
import com.talvalio.common.manager.AlertDialogHelper;

/**
 * 主活动的延时任务，显示更新对话框
 */
class MainRegisterRunnable implements Runnable {

    final MainActivity activity;

    MainRegisterRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AlertDialogHelper.showUpdateDialog(
                activity,
                MainApplication.downloadUrl,
                MainApplication.forceFlag,
                MainApplication.updateImage,
                MainApplication.releaseNote);
    }
}
