package com.talvalio.ui.activity;

import com.talvalio.model.manager.UserManager;

class TokenTimeoutRunnable2 implements Runnable {
    final EditCarActivity activity;

    TokenTimeoutRunnable2(EditCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UserManager.goToLoginActivityByTokenTimeOut(activity.activity);
    }
}
