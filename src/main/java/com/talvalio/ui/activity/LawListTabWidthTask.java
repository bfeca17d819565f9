/*
 * Widens the law tabs to the screen width when the tab host is narrower; for example, a 600px host
 * on a 1080px screen gets resizeTabs(1080).
 */
package com.talvalio.ui.activity;

import com.drarinor.applib.util.DensityUtil;

/**
 * 重置选项卡宽度异步任务
 */
class LawListTabWidthTask implements Runnable {

    final LawListActivity activity;

    LawListTabWidthTask(LawListActivity activity) {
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
