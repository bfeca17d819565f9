/*
 * Applies one page of law list results: it closes the first-load progress, marks the fragment
 * loaded and merges the page into lawList, then adjusts the page, footer and empty state.
 */
package com.talvalio.ui.fragment;

import com.drarinor.applib.callback.Callback;

import java.util.List;
import java.util.Map;

class LawListResultCallback implements Callback {
    final LawListFragment fragment;
    final Object data;

    LawListResultCallback(LawListFragment paramLawListFragment, Object paramObject) {
        this.fragment = paramLawListFragment;
        this.data = paramObject;
    }

    @Override
    public void invoke() {
        if (this.fragment.firstTag && this.fragment.activity.isProgressShowing()) {
            this.fragment.activity.showProgress(false);
        }
        this.fragment.loaded = true;
        List lawList = (List) this.data;
        if (lawList != null) {
            if (lawList.size() > 0) {
                // Page 1 replaces the list and later pages append. An endFlag of true on the last
                // item shows the footer.
                if (this.fragment.page == 1) {
                    this.fragment.lawList.clear();
                }
                this.fragment.lawList.addAll(lawList);
                Map lastMap = (Map) lawList.get(lawList.size() - 1);
                if ((lastMap.containsKey("endFlag")) && ((((Boolean)lastMap.get("endFlag")).booleanValue()))) {
                    this.fragment.setFooterVisible(true);
                } else {
                    this.fragment.setFooterVisible(false);
                }
            } else {
                // An empty page undoes the increment so the next pull-up asks for it again: an
                // empty page 3 leaves page at 2. The footer stays visible if earlier entries
                // exist.
                if (this.fragment.page > 1) {
                    this.fragment.page--;
                }
                if (this.fragment.lawList.size() > 0) {
                    this.fragment.setFooterVisible(true);
                }
            }

            if (this.fragment.lawList.size() == 0) {
                this.fragment.showEmptyState(LawListFragment.EmptyMode.NO_LAW);
            }
            this.fragment.refreshLawState();
        } else {
            // A null result is treated as a network failure and shows that empty state.
            if (this.fragment.page > 1) {
                this.fragment.page--;
            }
            this.fragment.showEmptyState(LawListFragment.EmptyMode.NETWORK_ERROR);
        }
    }
}
