/*
 * Key listener for the update prompt: on the first back press of a forced update it exits the app
 * the same way ExitConfirmListener does. It returns false in every case, so the key is never
 * consumed.
 */
package com.talvalio.common.manager;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.talvalio.MainApplication;

class UpdateKeyListener implements android.content.DialogInterface.OnKeyListener {
    final UpdatePromptTask task;

    UpdateKeyListener(UpdatePromptTask task) {
        this.task = task;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // A repeat count of 0 reacts only to the initial press, not to auto-repeats while the key
        // is held.
        if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0
                && "1".equals(task.forceUpdate)) {
            com.drarinor.applib.util.AppInfoUtils.exitApp();
            task.activity.finish();
            AlertDialogHelper.clearTaskAndExit(task.activity);//退出程序
        }
        return false;
    }
}
