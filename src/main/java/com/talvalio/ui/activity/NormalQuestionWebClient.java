/*
 * Multiplies page progress by 100 for Activity.setProgress, whose full scale is 10000; a progress
 * of 45 becomes 4500.
 */
package com.talvalio.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 更新网页加载进度
 */
class NormalQuestionWebClient extends WebViewClient {

    final NormalQuestionActivity activity;

    NormalQuestionWebClient(NormalQuestionActivity activity) {
        this.activity = activity;
    }

    public void updateProgress(WebView view, int newProgress) {
        activity.setProgress(newProgress * 100);
    }
}
