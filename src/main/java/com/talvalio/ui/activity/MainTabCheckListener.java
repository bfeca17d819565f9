/*
 * Maps a checked bottom radio button to tab number 1 to 4 on the main activity, then records one
 * analytics event for the change.
 */
package com.talvalio.ui.activity;

import com.drarinor.applib.widget.thirdparty.RadioGroupNest;
import com.talvalio.R;
import com.talvalio.common.analytics.AnalyticsHelper;

/**
 * 主选项卡切换监听器
 */
class MainTabCheckListener implements RadioGroupNest.OnCheckedChangeListener {

    final MainActivity activity;

    MainTabCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroupNest group, int checkedId) {
        // Defaults to the first tab's event, which rb_tab1 keeps; an unmatched id selects no tab
        // but still records this default.
        int event = R.string.umeng_config_tab_cwz;
        switch (checkedId) {
            case R.id.rb_tab1:
                activity.selectTab(1, true);
                break;

            case R.id.rb_tab2:
                event = R.string.umeng_config_tab_lbs;
                activity.selectTab(2, true);
                break;

            case R.id.rb_tab3:
                event = R.string.umeng_config_tab_find;
                activity.selectTab(3, true);
                break;

            case R.id.rb_tab4:
                event = R.string.umeng_config_tab_me;
                activity.selectTab(4, true);
                break;
        }

        // Recorded after the switch, so every change, matched or not, logs exactly one event.
        AnalyticsHelper.recordEventByResId(event);
    }
}
