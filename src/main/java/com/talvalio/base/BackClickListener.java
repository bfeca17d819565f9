/*
 * Back-button action for a BaseWebViewFragment: it clears the fragment's container, steps its
 * WebView back through all of its history, then finishes the host activity.
 */
package com.talvalio.base;

import android.view.View;

class BackClickListener implements View.OnClickListener {

            final BaseWebViewFragment fragment;

            BackClickListener(BaseWebViewFragment fragment){
                this.fragment = fragment;
            }

            @Override
            public void onClick(View v) {
                //finish之前，清空webview加载过的内容
                fragment.clearContainer();
                // Loops until canGoBack is false, going back one entry per goBack call.
                while (fragment.webView.canGoBack()) {
                    fragment.webView.goBack();
                }
                fragment.activity.finish();
            }
        }
