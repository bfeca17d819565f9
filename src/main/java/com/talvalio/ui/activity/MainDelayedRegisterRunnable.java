/*
 * Shows the update dialog on the main activity with the download URL, force flag, image and
 * release note from static application fields, which are read when run executes rather than when
 * the task is created.
 */
package com.talvalio.ui.activity;

import com.talvalio.MainApplication;
import com.talvalio.common.manager.AlertDialogHelper;

/**
 * 主页延迟任务，显示更新对话框
 */
class MainDelayedRegisterRunnable implements Runnable {

    final MainActivity activity;

    MainDelayedRegisterRunnable(MainActivity activity) {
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
