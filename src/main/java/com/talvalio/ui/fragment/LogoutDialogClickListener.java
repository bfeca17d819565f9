/*
 * Handles a click in the session-timeout dialog by reaching back through the prompt callback to
 * the MineFragment's activity.
 */
package com.talvalio.ui.fragment;

import android.app.AlertDialog;

import com.talvalio.common.manager.AlertDialogHelper;
import com.talvalio.model.manager.UserManager;

/**
 * Description 系统超时，退出的对话框的点击事件
 */
class LogoutDialogClickListener implements AlertDialogHelper.DialogClickCallback {

    final LogoutPromptCallback owner;

    LogoutDialogClickListener(LogoutPromptCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(AlertDialog dialog) {
        // If the activity is gone or finishing, nothing runs and the dialog stays open.
        if (owner.owner.activity != null && !owner.owner.activity.isFinishing()) {
            UserManager.checkIfLoginAndGoToLoginActivityIfNot(owner.owner.activity);
            AlertDialogHelper.dismissSafely(dialog);
        }
    }
}
