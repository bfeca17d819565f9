/*
 * Copies each page title the web view reports into the question page's title view, after the
 * default WebChromeClient handling has run.
 */
package com.talvalio.ui.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class NormalQuestionChromeClient extends WebChromeClient {

    final NormalQuestionActivity activity;

    NormalQuestionChromeClient(NormalQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.titleView.setText(title);
    }
}
