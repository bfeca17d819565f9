/*
 * WebViewClient for BaseWebViewFragment that keeps the page's JavaScript bridge injected and
 * drives the fragment's UI from page events. Resource loads, history updates and finished pages
 * re-inject the bridge; a finished page hides the loading and empty views and shows the WebView,
 * while load and SSL errors switch to the error view. Page starts set blockBack, and link clicks
 * update the back button and the order-list flag before deciding who loads the URL.
 */
package com.talvalio.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarinor.applib.util.AppLogger;
import com.talvalio.common.manager.WebviewManager;

class BaseWebViewClient extends WebViewClient {

    final BaseWebViewFragment fragment;

    BaseWebViewClient(BaseWebViewFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 每次请求资源都会触发此方法，需要在此方法内重新注入 JavaScriptBridge
     */
    @Override
    public void onLoadResource(WebView view, String url) {
        fragment.injectJsBridge(view);
        super.onLoadResource(view, url);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        fragment.injectJsBridge(view);
        super.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public void onPageFinished(WebView view, String url) {// 在这里初始化JavaScriptBridge
        super.onPageFinished(view, url);
        fragment.loadingView.setVisibility(View.GONE);
        fragment.emptyView.setVisibility(View.GONE);
        fragment.webView.setVisibility(View.VISIBLE);
        fragment.injectJsBridge(view);
        fragment.resetJsState(view);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // blockBack becomes true only when the started URL's path equals baseUrl and false for any
        // other path; if either string is empty the previous value is kept.
        if (!TextUtils.isEmpty(fragment.baseUrl) && !TextUtils.isEmpty(url)) {
            String urlPath = WebviewManager.extractUrlPath(url);
            if (fragment.baseUrl.equals(urlPath)) {
                fragment.blockBack = true;
            } else {
                fragment.blockBack = false;
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        AppLogger.error("BaseWebViewFragment", description);
        fragment.showErrorView();
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    // 重写此方法控制加载外部URL的方式
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean handled;
        if (!TextUtils.isEmpty(url)) {
            // needOrderList is recomputed for every non-empty URL, so it turns false again once a
            // URL without eventOrderDetail is followed.
            fragment.needOrderList = url.contains("eventOrderDetail");
            // 修改后退按钮
            fragment.updateBackButton(url);
        }
        // http and https URLs get the default handling, which lets the WebView load them itself;
        // any other scheme is handed to the system as an ACTION_VIEW intent.
        if (url.startsWith("http:") || url.startsWith("https:")) {
            handled = super.shouldOverrideUrlLoading(view,
                    url);
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                fragment.startActivity(intent);
            } catch (Exception e) {
                AppLogger
                        .logError(
                                "BaseWebViewFragment",
                                "Try To Override Url: Unknown Url Scheme. Target Url:\n"
                                        + url, e);
            }
            // true is returned even when no app could take the intent, so the WebView never tries
            // to load a non-web scheme.
            handled = true;
        }
        return handled;

    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {

        // Cancelling the handler stops the load instead of proceeding past the certificate error.
        handler.cancel();
        fragment.showErrorView();
        AppLogger.info("BaseWebViewFragment", "错误值："
                + error.getPrimaryError());

    }
}
