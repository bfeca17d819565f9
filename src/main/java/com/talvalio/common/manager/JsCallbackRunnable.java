/*
 * Builds a javascript: URL that calls a named page function and reports through
 * myjavascript.cxyFunctionNoExisted whether that call threw, then loads it into the WebView. Run
 * it on the WebView's thread.
 */
package com.talvalio.common.manager;

import android.webkit.WebView;

final class JsCallbackRunnable implements Runnable {
  final String functionName;
  final String[] args;
  final WebView webView;

  JsCallbackRunnable(String functionName, String[] args, WebView webView) {
    this.functionName = functionName;
    this.args = args;
    this.webView = webView;
  }

  @Override
  public void run() {
    StringBuffer sb = new StringBuffer();
    sb.append("javascript:try { ");
    sb.append(functionName+ "(");
    // Arguments are pasted in raw and comma-joined, so text must arrive already quoted: name "cb"
    // with args {"1","'a'"} gives cb(1,'a'), and null args give cb().
    if(args != null) {
      int count = args.length;
      for(int n=0; n < count; n++) {
        if(n == count - 1) {
          sb.append(args[n]);
        } else {
          sb.append(args[n] + ",");
        }
      }
    }
    sb.append("); myjavascript.cxyFunctionNoExisted('" + functionName + "','true');}")
        .append(" catch (error) {")
        .append("myjavascript.cxyFunctionNoExisted('" + functionName + "','false')").append("}")
    ;

    String str = new String(sb);
    webView.loadUrl(str);
  }
}
