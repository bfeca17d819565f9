/*
 * Parses a JSON string and passes its data and callback fields to the bridge's sendEventFromHTML;
 * a parse failure is logged and nothing is sent.
 */
package com.talvalio.base;

import org.json.JSONException;
import org.json.JSONObject;

import com.drarinor.applib.util.AppLogger;

class SendEventRunnable implements Runnable {

    final ChromeClient bridge;
    final String json;

    SendEventRunnable(ChromeClient bridge, String json) {
        this.bridge = bridge;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing key yields null rather than an empty string, so {"data":"x"} sends data
            // "x" with a null callback.
            String data = jsonObject.optString("data", null);
            String callback = jsonObject.optString("callback", null);
            bridge.fragment.javaScriptBridge.sendEventFromHTML(data, callback);
        } catch (JSONException e) {
            AppLogger.logThrowable("BaseWebViewFragment",
                    e);
        }
    }
}
