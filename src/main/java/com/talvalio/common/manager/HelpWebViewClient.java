/*
 * WebViewClient for showWebHelp that loads every clicked link inside the same WebView by returning
 * true and, on a load error, stops loading and switches to the fallback URL.
 */
package com.talvalio.common.manager;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class HelpWebViewClient extends WebViewClient {
    final WebView webView;
    final String fallbackUrl;

    HelpWebViewClient(WebView webView, String fallbackUrl) {
        this.webView = webView;
        this.fallbackUrl = fallbackUrl;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        webView.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
        view.stopLoading();
        // The fallback is skipped when it is empty or is the URL that just failed, so a failing
        // fallback does not reload itself over and over.
        if (!TextUtils.isEmpty(fallbackUrl) && !fallbackUrl.equals(failingUrl)) {
            webView.loadUrl(fallbackUrl);
        }
    }
}
