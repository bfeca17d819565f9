/*
 * Handles taps on news rows. While a pull-to-refresh is running it only shows a toast. Otherwise
 * it marks the tapped item as read, redraws the list, calls startTask(12) with the item's id and
 * opens the item's url, with device params appended, in a web view.
 */
package com.talvalio.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.drarinor.applib.util.ToastUtils;
import com.talvalio.common.manager.WebviewManager;
import com.talvalio.http.network.NewsApi;

import java.util.Map;

class NewsListItemClickListener implements AdapterView.OnItemClickListener{
	final NewsListFragment fragment;

	NewsListItemClickListener(NewsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (fragment.listView.isRefreshing()) {
			ToastUtils.showShortToast((Context) fragment.activity, "正在刷新，请稍后");
		} else {
			// The tap position is offset by two, so position 2 reads newsList index 0.
			Map<String, Object> news = fragment.newsList.get(position - 2);
			news.put("isRead", true);
			fragment.adapter.notifyDataSetChanged();
			fragment.startTask(12, news.get("id"));

			// 打开InfoPage
			WebviewManager.openWebView(fragment.getActivity(), NewsApi.appendDeviceParams((String)news.get("url")));
		}
	}
}
