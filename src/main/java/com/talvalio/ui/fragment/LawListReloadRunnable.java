/*
 * Runnable that calls the fragment's refreshWhenReady, so the reload can be posted to run later.
 */
package com.talvalio.ui.fragment;

class LawListReloadRunnable implements Runnable {
    final LawListFragment fragment;

    LawListReloadRunnable(LawListFragment paramLawListFragment) {
        this.fragment = paramLawListFragment;
    }

    @Override
    public void run() {
        this.fragment.refreshWhenReady();
    }
}
