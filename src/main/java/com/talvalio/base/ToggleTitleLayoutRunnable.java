/*
 * Sets the title bar's visibility on the UI thread from hideTitleAfterEnter: hidden when the flag
 * is true, shown when it is false.
 */
package com.talvalio.base;

class ToggleTitleLayoutRunnable implements Runnable {

    final JsCommandListener listener;

    ToggleTitleLayoutRunnable(JsCommandListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.fragment.hideTitleAfterEnter) {
            listener.fragment.setTitleBarVisible(false);
        } else {
            listener.fragment.setTitleBarVisible(true);
        }
    }
}
