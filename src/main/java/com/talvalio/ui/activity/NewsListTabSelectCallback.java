/*
 * Switches the news tabs to a reported category index; an index of 0 or below leaves the current
 * tab as it is.
 */
package com.talvalio.ui.activity;

import com.talvalio.common.task.NewsLoadTask;

/**
 * 选择某个分类的回调
 */
class NewsListTabSelectCallback implements NewsLoadTask.NewsTagIndexListener {

   final NewsListActivity activity;

   NewsListTabSelectCallback(NewsListActivity activity) {
       this.activity = activity;
   }

   @Override
   public void onTagIndex(int index) {
       if (index > 0) activity.tabHost.setCurrentTab(index);
   }
}
