/*
 * Copies the WebView's current page title into the title view on the UI thread, keeping the old
 * text when the page title is null or empty.
 */
package com.talvalio.base;

import android.text.TextUtils;

class SetPageTitleRunnable implements Runnable {

    final JsCommandListener listener;

    SetPageTitleRunnable(JsCommandListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        String title = listener.fragment.webView.getTitle();
        if (!TextUtils.isEmpty(title))
            listener.fragment.titleView.setText(title);
    }
}
