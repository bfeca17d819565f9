/*
 * Handles both pull gestures on the law list. Each gesture stamps lastLoadTime, hides and detaches
 * the empty view, updates the last-refresh label and starts task 10. Pulling down restarts at page
 * 1; pulling up asks for the next page and hides the footer.
 */
package com.talvalio.ui.fragment;

import android.view.View;
import android.widget.ListView;

import com.drarinor.applib.util.DateUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.Calendar;

class LawListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final LawListFragment fragment;

    LawListRefreshListener(LawListFragment paramLawListFragment) {
        this.fragment = paramLawListFragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> paramPullToRefreshBase) {
        this.fragment.lastLoadTime = System.currentTimeMillis();
        if (this.fragment.emptyView != null) {
            this.fragment.emptyView.setVisibility(View.GONE);
        }
        // Detaching the empty view keeps it from covering the list while the load runs.
        this.fragment.listView.getRefreshableView().setEmptyView(null);
        this.fragment.adapter.notifyDataSetChanged();
        String str = DateUtil.formatCalendar(Calendar.getInstance(), DateUtil.FORMAT_MONTH_DAY_TIME);
        paramPullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新于 " + str);
        // The page is reset before the loading check, so even while a load is running the next
        // request uses page 1; no new task starts in that case.
        this.fragment.page = 1;
        if (!this.fragment.loading) {
            this.fragment.startTask(10);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> paramPullToRefreshBase) {
        this.fragment.lastLoadTime = System.currentTimeMillis();
        if (this.fragment.emptyView != null) {
            this.fragment.emptyView.setVisibility(View.GONE);
        }
        this.fragment.listView.getRefreshableView().setEmptyView(null);
        this.fragment.adapter.notifyDataSetChanged();
        String str = DateUtil.formatCalendar(Calendar.getInstance(), DateUtil.FORMAT_MONTH_DAY_TIME);
        paramPullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel("上次加载于 " + str);
        // The page advances only when entries exist, so pulling up on an empty list asks for the
        // same page again. Unlike pull-down, this path starts task 10 even while a load is
        // running.
        if (this.fragment.lawList.size() > 0) {
            this.fragment.page++;
        }
        this.fragment.startTask(10);
        this.fragment.setFooterVisible(false);
    }
}
