/*
 * Resizes the news tabs to the screen width only when the tab host is narrower; a host not yet
 * laid out reports width 0 and is resized too.
 */
package com.talvalio.ui.activity;

import com.drarinor.applib.util.DensityUtil;

/**
 * 重置选项卡宽度任务
 */
class NewsListTabWidthTask implements Runnable {

   final NewsListActivity activity;

   NewsListTabWidthTask(NewsListActivity activity) {
       this.activity = activity;
   }

   @Override
   public void run() {
       int width = DensityUtil.getScreenWidth(activity);
       if (activity.tabHost.getWidth() < width) {
           activity.resizeTabs(width);
       }
   }
}
