/*
 * Listens for the pull-to-refresh list showing its last item, and keeps a reference to the
 * ViolationFragment it was created for.
 */
package com.talvalio.ui.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ViolationFragmentRefreshListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final ViolationFragment fragment;

    ViolationFragmentRefreshListener(ViolationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLastItemVisible() {

    }
}
