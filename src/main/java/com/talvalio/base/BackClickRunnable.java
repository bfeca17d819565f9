/*
 * Carries a back-press request from JsCommandListener onto the UI thread, where it calls the
 * fragment's handleBackPressed.
 */
package com.talvalio.base;

class BackClickRunnable implements Runnable {

    final JsCommandListener listener;

    BackClickRunnable(JsCommandListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.handleBackPressed();
    }

}
