/*
 * Starts a share through WebviewManager.shareContent with the fragment's activity, the page's
 * params and the keepOpen flag; fragment.shareCallback is read when the runnable runs, not when it
 * is constructed.
 */
package com.talvalio.base;

import com.talvalio.common.manager.WebviewManager;

import java.util.Map;

class WebviewCallRunnable implements Runnable {

            final BaseWebViewFragment fragment;
            final Map params;
            final boolean keepOpen;

            WebviewCallRunnable(BaseWebViewFragment fragment, Map params, boolean keepOpen){
                this.fragment = fragment;
                this.params = params;
                this.keepOpen = keepOpen;
            }

            @Override
            public void run() {
                WebviewManager.shareContent(fragment.activity, params, keepOpen,fragment.shareCallback);
            }
        }
