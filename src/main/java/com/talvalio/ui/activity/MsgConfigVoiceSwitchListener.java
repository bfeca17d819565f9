/*
 * Mirrors each toggle of the voice setting switch onto the switch view and records an analytics
 * event for it.
 */
package com.talvalio.ui.activity;

import android.view.View;

import com.drarinor.applib.widget.thirdparty.SwitchView;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.common.analytics.AnalyticsHelper;

class MsgConfigVoiceSwitchListener implements SwitchView.OnSwitchListener {

    final MsgConfigActivity activity;

    MsgConfigVoiceSwitchListener(MsgConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchOn(View sv) {
        ((SwitchView) sv).setOpened(true);
        // On and off share one event id, so analytics counts toggles without separating them by
        // direction; this listener stores no setting itself.
        AnalyticsHelper.recordEvent(MainApplication.getResString(R.string.umeng_event_me_setting_new_message_setting_voice_switch));
    }

    @Override
    public void onSwitchOff(View sv) {
        ((SwitchView) sv).setOpened(false);
        AnalyticsHelper.recordEvent(MainApplication.getResString(R.string.umeng_event_me_setting_new_message_setting_voice_switch));
    }
}
