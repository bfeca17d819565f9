/*
 * Ends the news list's refresh animation if one is showing, then invokes the callback; a null
 * callback is skipped.
 */
package com.talvalio.ui.fragment;

import com.drarinor.applib.callback.Callback;

class RefreshCompleteRunnable implements Runnable {
	final NewsListFragment fragment;
	final Callback callback;

	RefreshCompleteRunnable(final NewsListFragment fragment, final Callback callback) {
		this.fragment = fragment;
		this.callback = callback;
	}

	@Override
	public void run() {
		if (fragment.listView.isRefreshing()) {
			fragment.listView.onRefreshComplete();
		}

		if (callback != null) {
			callback.invoke();
		}
	}
}
