/*
 * On the UI thread, stops and drops the fragment's refreshHelper while its activity is present and
 * not finishing.
 */
package com.talvalio.base;

import android.app.Activity;

class DismissAdRunnable implements Runnable {

    final JsCommandListener listener;

    DismissAdRunnable(JsCommandListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Nulling the field matters because JsCommandListener only creates a new helper when
        // refreshHelper is null.
        Activity actLocal = listener.fragment.getActivity();
        if (actLocal != null && !actLocal.isFinishing()) {
            if (listener.fragment.refreshHelper != null) {
                listener.fragment.refreshHelper.stop();
                listener.fragment.refreshHelper = null;
            }
        }
    }
}
