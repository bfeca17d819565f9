/*
 * Runnable that IntegralRecordTask posts to the UI thread for code "4001". It opens the login
 * screen for the task's activity unless that activity is already finishing.
 */
package com.talvalio.common.task;

import com.talvalio.model.manager.UserManager;

class LoginRedirectFromRecords implements Runnable {
    final IntegralRecordTask task;

    LoginRedirectFromRecords(IntegralRecordTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (!task.activity.isFinishing()) {
            UserManager.goToLoginActivity(task.activity);
        }
    }
}
