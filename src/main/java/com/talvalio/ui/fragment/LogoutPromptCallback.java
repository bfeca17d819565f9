/*
 * Gets a session check result and, only when the session has run out and the fragment's activity
 * is still live, shows a dialog with an empty title asking whether to log in again.
 */
package com.talvalio.ui.fragment;

import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.common.manager.AlertDialogHelper;
import com.talvalio.common.task.SessionChecker;

/**
 * Description 检测登录之后的回调出现时
 */
class LogoutPromptCallback implements SessionChecker.SessionCallback {

    final MineFragment owner;

    LogoutPromptCallback(MineFragment owner) {
        this.owner = owner;
    }


    @Override
    public void onResult(boolean sessionIsOutOfData) {
        if (owner.activity != null && !owner.activity.isFinishing() && sessionIsOutOfData) {
            String title = "";
            String msg = MainApplication.getResString(R.string.login_or_not_after_time_out);
            String negStr = MainApplication.getResString(R.string.no);
            String posStr = MainApplication.getResString(R.string.yes);
            // Only the second click callback is given and the first is null; the listener gets
            // this callback so it can reach the activity through owner.
            AlertDialogHelper.showCustomDialog(owner.activity, title, msg, negStr,
                    posStr, null, new LogoutDialogClickListener(this), false, true);
        }
    }

}
