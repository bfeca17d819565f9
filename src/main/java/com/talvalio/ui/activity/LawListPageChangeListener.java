/*
 * Keeps the law tabs in step with the pager: a selected page moves its tab, scrolls it into view
 * and refreshes its fragment, and scrolling refreshes each newly reached fragment's state once.
 */
package com.talvalio.ui.activity;

import android.support.v4.view.ViewPager;

import com.drarinor.applib.util.AppLogger;
import com.talvalio.ui.fragment.LawListFragment;

/**
 * 法规页面切换监听器
 */
class LawListPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final LawListActivity activity;

    /**
     * Starts at -1 so the first scroll callback always refreshes.
     */
    private int lastScrolledPosition = -1;

    LawListPageChangeListener(LawListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // The flag is shared with the tab listener: a swipe to page 2 sets it and selects tab "2",
        // and that tab callback then clears it instead of moving the pager again.
        if (!activity.isInitialized) {
            activity.isInitialized = true;
            activity.tabHost.setCurrentTabByTag(position + "");
        } else {
            activity.isInitialized = false;
        }
        activity.scrollTabIntoView(activity.tabWidget.getChildTabViewAt(position));

        LawListFragment fragment = activity.pagerAdapter.getFragment(position);
        fragment.refreshWhenReady();
    }

    @Override
    public void onPageScrolled(int position, final float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        if (position != lastScrolledPosition) {
            activity.pagerAdapter.fragments.get(position).refreshLawState();
            AppLogger.debug("--->", "syncLawState fragment position: " + position);
            lastScrolledPosition = position;
        }
    }
}
