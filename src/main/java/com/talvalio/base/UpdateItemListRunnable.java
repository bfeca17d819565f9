/*
 * Replaces the fragment's title menu items with a new list and updates the right title button to
 * match; a null list leaves everything unchanged.
 */
package com.talvalio.base;

import android.view.View;

import com.drarinor.applib.util.StringUtils;
import com.talvalio.MainApplication;
import com.talvalio.ui.adapter.WebViewTitleListPopWindowAdapter;

import java.util.List;

class UpdateItemListRunnable implements Runnable {

    final BaseWebViewFragment fragment;
    final List items;

    UpdateItemListRunnable(BaseWebViewFragment fragment, List items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void run() {
        if (items == null) {
            return;
        }
        fragment.titleItems.clear();
        fragment.titleItems.addAll(items);
        fragment.titleListAdapter.notifyDataSetChanged();
        // With any items the button is shown, and with exactly one item its icon is loaded into
        // the button, so three items show the button with no icon load and zero items hide it.
        if (fragment.titleItems.size() > 0) {
            if (fragment.titleItems.size() == 1) {
                WebViewTitleListPopWindowAdapter.WebViewTitleListPopWindowItem item = fragment.titleItems.get(0);
                MainApplication.getFinalBitmap().display(fragment.titleRightButton, StringUtils.toSafeString((Object) item.iconUrl));
            }
            fragment.titleRightButton.setVisibility(View.VISIBLE);
        } else {
            fragment.titleRightButton.setVisibility(View.GONE);
        }
    }
}
