/*
 * Runnable that ends a running pull-to-refresh on the law list and then invokes the given
 * callback, if any, so result or error handling runs after the refresh indicator closes.
 */
package com.talvalio.ui.fragment;

import com.drarinor.applib.callback.Callback;

class LawListStopRefreshRunnable implements Runnable {
    final LawListFragment fragment;
    final Callback callback;

    LawListStopRefreshRunnable(LawListFragment paramLawListFragment, Callback paramCallback) {
        this.fragment = paramLawListFragment;
        this.callback = paramCallback;
    }

    @Override
    public void run() {
        if (this.fragment.listView.isRefreshing()) {
            this.fragment.listView.onRefreshComplete();
        }
        if (this.callback != null) {
            this.callback.invoke();
        }
    }
}
