/*
 * Links the news pager to its tabs: a selected page selects its tab, scrolls it into view and
 * refreshes its fragment, and each newly scrolled-to position refreshes that fragment's news state
 * once.
 */
package com.talvalio.ui.activity;

import android.support.v4.view.ViewPager;

import com.drarinor.applib.util.AppLogger;
import com.talvalio.ui.fragment.NewsListFragment;

/**
 * ViewPager页面改变监听器
 */
class NewsListPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

   final NewsListActivity activity;

   NewsListPageChangeListener(NewsListActivity activity) {
       this.activity = activity;
   }

   @Override
   public void onPageSelected(int position) {
       super.onPageSelected(position);
       // pendingFlag is shared with the tab listener: swiping to page 1 sets it and selects tab
       // "1", and that tab callback then clears it instead of moving the pager again.
       if (!activity.pendingFlag) {
           activity.pendingFlag = true;
           activity.tabHost.setCurrentTabByTag(position + "");
       } else {
           activity.pendingFlag = false;
       }
       activity.scrollTabIntoView(activity.tabWidget.getChildTabViewAt(position));

       NewsListFragment fragment = activity.pagerAdapter.getFragment(position);
       fragment.refreshWhenReady();
   }

   /**
    * Begins at -1, so the very first scroll callback refreshes.
    */
   private int lastScrolledPosition = -1;

   @Override
   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
       super.onPageScrolled(position, positionOffset, positionOffsetPixels);

       if (position != lastScrolledPosition) {
           activity.pagerAdapter.fragments.get(position).refreshNewsState();
           AppLogger.debug("--->", "syncNewsState fragment position: " + position);

           lastScrolledPosition = position;
       }
   }
}
