/*
 * Runnable that sends the user from the edit-car screen to login after a token timeout.
 */
package com.talvalio.ui.activity;

import com.talvalio.model.manager.UserManager;

class EditCarTokenTimeoutRunnable implements Runnable {
    final EditCarActivity activity;

    EditCarTokenTimeoutRunnable(EditCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UserManager.goToLoginActivityByTokenTimeOut(activity.activity);
    }
}
