/*
 * Defers WebView.loadUrl with a stored URL or javascript: script until the Runnable is run, for
 * example on the UI thread.
 */
package com.talvalio.common.manager;

import android.webkit.WebView;

final class LoadUrlTask implements Runnable {
  final WebView webView;
  final String jsScript;

  LoadUrlTask(WebView webView, String jsScript) {
    this.webView = webView;
    this.jsScript = jsScript;
  }

  @Override
  public void run() {
    webView.loadUrl(jsScript);
  }
}
