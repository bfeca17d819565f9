/*
 * Forwards each share result, with its platform and map, to WebviewManager.respondShare using the
 * fragment's WebView, so the page learns the outcome.
 */
package com.talvalio.base;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.talvalio.common.manager.WebviewManager;
import com.talvalio.widget.umeng.ShareByUmeng;

import java.util.Map;

class WebShareCallback extends ShareByUmeng.ShareCallback {

        private static final long serialVersionUID = 4973259336563109179L;

        final BaseWebViewFragment fragment;

        WebShareCallback(BaseWebViewFragment fragment){
            this.fragment = fragment;
        }

        @Override
        public void callback(int result, SHARE_MEDIA platform, Map map) {
            WebviewManager.respondShare(fragment.webView, map, platform, result);
        }
    }
