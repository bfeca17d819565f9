/*
 * Drives pull-to-refresh on the news list. Both directions record the load time, hide and detach
 * the empty view, stamp the header with the current time and request data with task 10. Pulling
 * down resets paging to page 1, and pulling up moves to the next page.
 */
package com.talvalio.ui.fragment;

import android.view.View;
import android.widget.ListView;

import com.drarinor.applib.util.DateUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.Calendar;

class NewsListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>{
	final NewsListFragment fragment;

	NewsListRefreshListener(NewsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.lastLoadTime = System.currentTimeMillis();

		if (fragment.emptyView != null)
			fragment.emptyView.setVisibility(View.GONE);
		fragment.listView.getRefreshableView().setEmptyView(null);
		fragment.adapter.notifyDataSetChanged();

		// Update the LastUpdatedLabel
		String lastDate = DateUtil.formatCalendar(Calendar.getInstance(),
				DateUtil.FORMAT_MONTH_DAY_TIME);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				"" + lastDate);

		fragment.page = 1;
		// When a load is already flagged, no new request starts, but page has still been reset to
		// 1.
		if (!fragment.loading) {
			fragment.startTask(10);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.lastLoadTime = System.currentTimeMillis();

		if (fragment.emptyView != null)
			fragment.emptyView.setVisibility(View.GONE);
		fragment.listView.getRefreshableView().setEmptyView(null);
		fragment.adapter.notifyDataSetChanged();

		// Update the LastUpdatedLabel
		String lastDate = DateUtil.formatCalendar(Calendar.getInstance(),
				DateUtil.FORMAT_MONTH_DAY_TIME);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				"" + lastDate);

		// The page only advances when items are already loaded, so with an empty list a pull-up
		// requests the current page again.
		if (fragment.newsList.size() > 0)
			fragment.page++;
		fragment.startTask(10);
		fragment.setFooterVisible( false);
	}
}
