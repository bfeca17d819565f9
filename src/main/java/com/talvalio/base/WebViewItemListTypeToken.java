/*
 * Gson TypeToken subclass whose generic superclass keeps the list-of-title-items type at runtime,
 * so JSON can be parsed into that list despite type erasure.
 */
package com.talvalio.base;

import com.google.gson.reflect.TypeToken;
import com.talvalio.ui.adapter.WebViewTitleListPopWindowAdapter;

import java.util.List;

class WebViewItemListTypeToken extends TypeToken<List<WebViewTitleListPopWindowAdapter.WebViewTitleListPopWindowItem>>{

    final BaseWebViewFragment fragment;

    WebViewItemListTypeToken(BaseWebViewFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
