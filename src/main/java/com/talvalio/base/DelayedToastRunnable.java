/*
 * Holds a fragment and a string, and when run passes the string to JumpManager.openUrlExternally
 * with the fragment's activity, so the string is treated as a URL to open.
 */
package com.talvalio.base;

import com.talvalio.common.manager.JumpManager;

class DelayedToastRunnable implements Runnable {

    final BaseWebViewFragment fragment;
    final String text;

    DelayedToastRunnable(BaseWebViewFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void run() {
        JumpManager.openUrlExternally(fragment.activity, text);
    }
}
