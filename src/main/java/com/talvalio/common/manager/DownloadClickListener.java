/*
 * Handles the download button of the update dialog. Below SDK 14 it opens the URL in a browser;
 * otherwise it starts ApkDownloader unless the shared AlertDialogHelper.updating flag already
 * marks a download, then dismisses the dialog unless keepDialog is set.
 */
package com.talvalio.common.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.drarinor.applib.util.ToastUtils;
import com.talvalio.R;
import com.talvalio.util.AppUtils;
import com.talvalio.util.IntentUtil;

final class DownloadClickListener implements android.view.View.OnClickListener {
    final String url;
    final Activity activity;
    final Button button;
    final AlertDialog dialog;
    final boolean keepDialog;

    DownloadClickListener(String url, Activity activity, Button button, AlertDialog dialog,
            boolean keepDialog) {
        this.url = url;
        this.activity = activity;
        this.button = button;
        this.dialog = dialog;
        this.keepDialog = keepDialog;
    }

    @Override
    public void onClick(View v) {
        // On SDK versions below 14 the URL goes to an ACTION_VIEW intent, with a toast when no
        // activity can handle it, and nothing else happens.
        if (AppUtils.getSdkVersion() < 14) {
            Intent downApp = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (IntentUtil.isIntentAvailable(activity, downApp)) {
                activity.startActivity(downApp);
            } else {
                ToastUtils.showShortToast(activity, R.string.can_not_find_browser);
            }
            return;
        }

        // The flag is set before the download starts, so a second tap from either update dialog
        // shows the client_updating toast instead of starting another download.
        if (AlertDialogHelper.updating) {
            ToastUtils.showShortToast(activity, R.string.client_updating);
            return;
        }
        AlertDialogHelper.updating = true;
        ApkDownloader.downloadAndInstallApk(activity, url, button);

        // showUpdateDialog passes its force flag as keepDialog, so only an optional update's
        // dialog closes here.
        if (dialog != null && dialog.isShowing() && !keepDialog) {
            dialog.dismiss();
        }
    }
}
