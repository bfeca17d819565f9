/*
 * Gson type token that describes HashMap<String, Object>, for generic JSON-to-map conversion.
 */
package com.talvalio.ui.activity;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class HashMapTypeToken extends TypeToken<HashMap<String, Object>> {

    final ExternalPayActivity activity;

    HashMapTypeToken(ExternalPayActivity activity) {
        this.activity = activity;
    }
}
