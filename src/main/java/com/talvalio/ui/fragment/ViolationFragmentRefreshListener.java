package com.talvalio.ui.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ViolationFragmentRefreshListener implements PullToRefreshBase.a_2 {
    final ViolationFragment fragment;

    ViolationFragmentRefreshListener(ViolationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {

    }
}
