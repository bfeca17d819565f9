/*
 * Opens the advert URL in a web view with request code 206, but only when adverts are enabled and
 * adClicked is still false.
 */
package com.talvalio.ui.activity;

import com.talvalio.common.manager.WebviewManager;

/**
 * 打开广告页面的任务，只打开一次
 */
class OrderCompletePayRunnable implements Runnable {

    final OrderCompleteActivity activity;

    OrderCompletePayRunnable(OrderCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.adClicked && activity.adEnabled) {
            // Set before the web view opens, so any later run finds it true and does nothing.
            activity.adClicked = true;

            WebviewManager.openWebViewForResult(activity.selfActivity, activity.adUrl, 206);
        }
    }
}
