/*
 * Clears the fragment's back-text view on the UI thread when JsCommandListener dispatches it.
 */
package com.talvalio.base;

class ClearTitleRunnable implements Runnable {

    final JsCommandListener listener;

    ClearTitleRunnable(JsCommandListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.backTextView.setText("");
    }
}
