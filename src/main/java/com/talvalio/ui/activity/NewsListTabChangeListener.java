/*
 * Converts a news tab change into a pager move and a tab highlight, with pendingFlag stopping the
 * pager and the tabs from re-triggering each other.
 */
package com.talvalio.ui.activity;

import android.widget.TabHost;

import com.talvalio.util.ViolationUtils;

/**
 * 资讯标签栏改变监听
 */
class NewsListTabChangeListener implements TabHost.OnTabChangeListener {

   final NewsListActivity activity;

   NewsListTabChangeListener(NewsListActivity activity) {
       this.activity =activity;
   }

   @Override
   public void onTabChanged(String id) {
       // An unparsable id stores -1 in curPosition and returns before any other work.
       activity.curPosition = ViolationUtils.CastUtils.toIntOrDefault(id, -1);
       if (activity.curPosition < 0) return;

       if (!activity.pendingFlag) {
           activity.pendingFlag = true;
           activity.viewPager.setCurrentItem(activity.curPosition);
       } else {
           activity.pendingFlag = false;
       }
       activity.highlightTab(activity.curPosition);
   }
}
