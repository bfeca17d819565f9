/*
 * Retry action for the fragment's error view: it removes that view, resets errorViewShown, shows
 * the loading view with the WebView hidden, and reloads the current page.
 */
package com.talvalio.base;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

            final BaseWebViewFragment fragment;

            ReloadClickListener(BaseWebViewFragment fragment){
                this.fragment = fragment;
            }

            @Override
            public void onClick(View v) {
                fragment.removeErrorView();
                fragment.errorViewShown = false;
                fragment.loadingView.setVisibility(View.VISIBLE);
                fragment.webView.setVisibility(View.GONE);
                fragment.webView.reload();
            }
        }
