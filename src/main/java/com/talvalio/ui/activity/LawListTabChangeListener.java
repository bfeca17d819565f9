/*
 * Turns a tab change into a pager move and a tab highlight, sharing isInitialized with the page
 * listener so the two do not echo each other.
 */
package com.talvalio.ui.activity;

import android.widget.TabHost;

import com.talvalio.util.ViolationUtils;

/**
 * 法规列表活动 选项卡切换监听器
 */
class LawListTabChangeListener implements TabHost.OnTabChangeListener {

    final LawListActivity activity;

    LawListTabChangeListener(LawListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabTag) {
        // A non-numeric tag yields -1, which is stored and then ends the call early.
        activity.currentPosition = ViolationUtils.CastUtils.toIntOrDefault(tabTag, -1);
        if (activity.currentPosition < 0) return;

        if (!activity.isInitialized) {
            activity.isInitialized = true;
            activity.viewPager.setCurrentItem(activity.currentPosition);
        } else {
            activity.isInitialized = false;
        }
        activity.updateSelectedTab(activity.currentPosition);
    }
}
