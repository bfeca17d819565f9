package com.talvalio.ui.fragment;

class NewsRefreshRunnable implements Runnable {
    final NewsListFragment fragment;

    NewsRefreshRunnable(NewsListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        // Re-enters refreshWhenReady, which posts this again every 100 ms until the view exists.
        fragment.refreshWhenReady();
    }
}
