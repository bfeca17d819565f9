/*
 * Scrolls the tab at curPosition into view, using the position the activity holds when run
 * executes.
 */
package com.talvalio.ui.activity;

/**
 * 移动选项卡
 */
class NewsListScrollRunnable implements Runnable {

   final NewsListActivity activity;

   NewsListScrollRunnable(NewsListActivity activity) {
       this.activity = activity;
   }

   @Override
   public void run() {
       activity.scrollTabIntoView(activity.tabWidget.getChildTabViewAt(activity.curPosition));
   }
}
