/*
 * Bridges events from the violation list adapter to the fragment. A selection change calls
 * ViolationFragment.updateBottomBar, and an item tap stores true under violationListItemClikFlag
 * in SPManager.
 */
package com.talvalio.ui.fragment;

import com.talvalio.common.manager.SPManager;
import com.talvalio.ui.adapter.ViolationListAdapter;

class ViolationFragmentItemCallback implements ViolationListAdapter.ViolationClickCallback {
    final ViolationFragment fragment;

    ViolationFragmentItemCallback(ViolationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback() {
        fragment.updateBottomBar();
    }

    @Override
    public void onViolationItemCallBack() {
        SPManager.putBoolean("violationListItemClikFlag", true);
    }
}
