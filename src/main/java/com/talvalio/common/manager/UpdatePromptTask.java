/*
 * Runnable that builds and shows the AlertDialog2 update prompt; showUpdatePrompt posts it to the
 * UI thread. The URL doubles as a key into the activity's private preferences, and a stored true
 * there suppresses the prompt. Confirm goes to UpdateOkListener and keys to UpdateKeyListener,
 * both reading this task's fields.
 */
package com.talvalio.common.manager;

import android.app.Activity;
import android.content.SharedPreferences;

import com.drarinor.applib.util.ToastUtils;
import com.drarinor.applib.widget.AlertDialog2;
import com.talvalio.MainApplication;
import com.talvalio.R;

final class UpdatePromptTask implements Runnable {
    final Activity activity;
    /**
     * Holds the url from showUpdatePrompt, used both as the preference key and as the download
     * address.
     */
    final String shownKey;
    final String forceUpdate;
    final String releaseNotes;

    UpdatePromptTask(Activity activity, String shownKey, String forceUpdate, String releaseNotes) {
        this.activity = activity;
        this.shownKey = shownKey;
        this.forceUpdate = forceUpdate;
        this.releaseNotes = releaseNotes;
    }

    @Override
    public void run() {
        SharedPreferences sp = activity.getPreferences(Activity.MODE_PRIVATE);
        // A missing key defaults to false, so the prompt is shown unless true has been stored
        // under this URL.
        boolean sureUpdated = sp.getBoolean(shownKey, false);
        if (!sureUpdated) {
            ToastUtils.cancelCurrentToast();
            // For a forced update ("1") the release notes are appended after a newline and the
            // cancel text is empty; otherwise only the new_version text is shown, with a cancel
            // label.
            final String warmPrompt = "1".equals(forceUpdate) ? "\n" + releaseNotes : "";
            final String cancel = MainApplication.getResString(R.string.cancel);
            final AlertDialog2.AlertDialogBuilder builder = new AlertDialog2.AlertDialogBuilder(activity);
            final AlertDialog2 dig = builder.setConfirmText(R.string.update)
                    .setCancelText("1".equals(forceUpdate) ? "" : cancel)
                    .setMessage(activity.getString(R.string.new_version) + warmPrompt)
                    .setListener(new UpdateOkListener(this)).create();
            dig.setCanceledOnTouchOutside(false);
            dig.setOnKeyListener(new UpdateKeyListener(this));// 设置键盘监听，判断是否是按下了BACK键
            // Skipped for a finishing activity, since the task may run after the activity has
            // started closing.
            if (!activity.isFinishing()) {
                dig.show();
            }
        }
    }
}
