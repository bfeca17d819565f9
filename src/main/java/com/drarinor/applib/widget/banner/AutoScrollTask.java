/*
 * Timer task that hops to the banner activity's UI thread on each tick, since views may only be
 * changed there, to advance one page.
 */
package com.drarinor.applib.widget.banner;

import java.util.TimerTask;

// 自动滚动
class AutoScrollTask extends TimerTask {
    final Banner widget;

    AutoScrollTask(Banner slider) {
        widget = slider;
    }
    // 自动滚动
    @Override
    public void run() {
        widget.activity.runOnUiThread(new ScrollRunnable(this));
    }
}
