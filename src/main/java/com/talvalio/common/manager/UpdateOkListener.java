/*
 * Confirm handler for the update prompt that uses the task's shownKey as the download URL. Below
 * SDK 14 it opens that URL in a browser; otherwise it starts ApkDownloader with no button unless
 * AlertDialogHelper.updating already marks a download. Unlike DownloadClickListener it never
 * dismisses the dialog itself.
 */
package com.talvalio.common.manager;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.drarinor.applib.util.ToastUtils;
import com.drarinor.applib.widget.AlertDialog2;
import com.talvalio.R;
import com.talvalio.util.AppUtils;
import com.talvalio.util.IntentUtil;

class UpdateOkListener implements AlertDialog2.OnDialogButtonListener {
    final UpdatePromptTask task;

    UpdateOkListener(UpdatePromptTask task) {
        this.task = task;
    }

    @Override
    public void onConfirm(View paramView) {
        if (AppUtils.getSdkVersion() < 14) {
            Intent downApp = new Intent(Intent.ACTION_VIEW, Uri.parse(task.shownKey));
            if (IntentUtil.isIntentAvailable(task.activity, downApp)) {
                task.activity.startActivity(downApp);
            } else {
                ToastUtils.showShortToast(task.activity, R.string.can_not_find_browser);
            }
        } else {
            // Setting the shared flag before the download blocks a second start from either update
            // dialog until something resets it.
            if (AlertDialogHelper.updating) {
                ToastUtils.showShortToast(task.activity, R.string.client_updating);
                return;
            }
            AlertDialogHelper.updating = true;
            ApkDownloader.downloadAndInstallApk(task.activity, task.shownKey, null);
        }
    }

    @Override
    public void onCancel(View paramView) {
    }
}
