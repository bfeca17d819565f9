/*
 * Restores the title bar's right button to its default menu on the UI thread: shows the button,
 * replaces titleItems with the default items and notifies the adapter so the list redraws.
 */
package com.talvalio.base;

import android.view.View;

import com.talvalio.ui.adapter.WebViewTitleListPopWindowAdapter;

class ResetItemsRunnable implements Runnable {

    final JsCommandListener listener;

    ResetItemsRunnable(JsCommandListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.titleRightButton.setVisibility(View.VISIBLE);
        listener.fragment.titleItems.clear();
        listener.fragment.titleItems.addAll(WebViewTitleListPopWindowAdapter.WebViewTitleListPopWindowItem.getDefaultItems());
        listener.fragment.titleListAdapter.notifyDataSetChanged();
    }
}
