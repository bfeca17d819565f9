/*
 * Scrolls the tab at the activity's currentPosition into view, reading the position when run
 * rather than when created.
 */
package com.talvalio.ui.activity;

/**
 * 移动选项选取器
 */
class LawListScrollRunnable implements Runnable {

    final LawListActivity activity;

    LawListScrollRunnable(LawListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollTabIntoView(activity.tabWidget.getChildTabViewAt(activity.currentPosition));
    }
}
