/*
 * Handles taps on law list rows. While the list is refreshing, a tap only shows a toast; otherwise
 * the row is marked read, task 12 starts with its id and its url opens in a web view.
 */
package com.talvalio.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.drarinor.applib.util.ToastUtils;
import com.talvalio.common.manager.WebviewManager;
import com.talvalio.http.network.LawNet;

import java.util.Map;

class LawListItemClickListener implements AdapterView.OnItemClickListener {
    final LawListFragment fragment;

    LawListItemClickListener(LawListFragment paramLawListFragment) {
        this.fragment = paramLawListFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        if (this.fragment.listView.isRefreshing()) {
            ToastUtils.showShortToast((Context) this.fragment.activity, "正在刷新，请稍后");
        } else {
            // The position is offset by 2 to index lawList, so position 2 maps to entry 0 and
            // position 5 to entry 3.
            Map<String, Object> localMap = (Map) this.fragment.lawList.get(paramInt - 2);
            // The read flag goes into the map the adapter shows, so the redraw shows the row as
            // read at once.
            localMap.put("isRead", Boolean.valueOf(true));
            this.fragment.adapter.notifyDataSetChanged();
            this.fragment.startTask(12, localMap.get("id"));
            WebviewManager.openWebView(this.fragment.getActivity(), LawNet.buildUrlWithParams((String) localMap.get("url")));
        }
    }
}
