/*
 * Applies a finished news page load to the fragment after the refresh delay, merging rows into
 * newsList and choosing the footer and empty states. A null result counts as a failed request: the
 * page steps back and the network-error view shows. Every path marks the fragment loaded.
 */
package com.talvalio.ui.fragment;

import com.drarinor.applib.callback.Callback;

import java.util.List;
import java.util.Map;

class NewsLoadCallback implements Callback {
    final NewsListFragment fragment;
    final Object data;

    NewsLoadCallback(NewsListFragment fragment, Object data) {
        this.fragment = fragment;
        this.data = data;
    }
    @Override
    public void invoke() {
        //当前的标签页是第一个标签，并且原来处于启用状态，加载成功后将属性置成不可用状态
        if (fragment.firstTag && fragment.activity.isEnabled()) {
            fragment.activity.setEnabled(false);
        }

        fragment.loaded = true;
        List<Map<String, Object>> newsList = (List<Map<String, Object>>) data;
        if (newsList != null) {
            if (newsList.size() > 0) {
                // Page 1 replaces the list; later pages append, so page 3 adds its rows after
                // those of pages 1 and 2.
                if (fragment.page == 1) {
                    fragment.newsList.clear();
                }
                fragment.newsList.addAll(newsList);

                Map<String, Object> last = newsList.get(newsList
                        .size() - 1);
                // Only the page's last row is checked: endFlag true shows the footer, while a
                // missing or false flag hides it.
                if (last.containsKey("endFlag")
                        && (Boolean) last.get("endFlag")) {
                    fragment.setFooterVisible(true);
                } else {
                    fragment.setFooterVisible(false);
                }
            } else {
                // An empty page undoes the page step, so page 4 with no rows goes back to 3, and
                // the footer appears if earlier rows exist.
                if (fragment.page > 1) {
                    fragment.page--;
                }
                if (fragment.newsList.size() > 0) {
                    fragment.setFooterVisible(true);
                }
            }

            if (fragment.newsList.size() == 0) {
                fragment.showEmptyState(NewsListFragment.EmptyMode.NO_NEWS);
            }
            // Starts the state sync whose result clears the fragment's loading flag.
            fragment.refreshNewsState();
        } else {
            if (fragment.page > 1) {
                fragment.page--;
            }
            fragment.showEmptyState(NewsListFragment.EmptyMode.NETWORK_ERROR);
        }
    }
}
