/*
 * Turns push on or off from the settings switch: sets the switch view, starts or stops push, and
 * stores the new status.
 */
package com.talvalio.ui.activity;

import android.view.View;

import com.drarinor.applib.widget.thirdparty.SwitchView;
import com.talvalio.common.manager.PushHelper;
import com.talvalio.common.manager.SPManager;

/**
 * 推送开关监听器
 */
class PushSwitchListener implements SwitchView.OnSwitchListener {

    final MsgConfigActivity activity;

    PushSwitchListener(MsgConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchOn(View sv) {
        ((SwitchView) sv).setOpened(true);
        PushHelper.startPush();
        // Push is started before the ON status is stored, in the same order as the stop-then-OFF
        // steps below.
        SPManager.setPushStatus(SPManager.PushStatus.ON);
    }

    @Override
    public void onSwitchOff(View sv) {
        ((SwitchView) sv).setOpened(false);
        PushHelper.stopPush();
        SPManager.setPushStatus(SPManager.PushStatus.OFF);
    }
}
