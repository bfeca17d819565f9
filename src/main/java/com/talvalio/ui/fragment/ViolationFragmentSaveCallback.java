/*
 * Callback created with a list of warning violations. It asks
 * ViolationListUtils.selectWarningsIfAllMatch to select them, redraws the fragment's adapter, and
 * fires violationClickCallback.callback() so the selection change is reported.
 */
package com.talvalio.ui.fragment;

import java.util.List;

import com.drarinor.applib.callback.Callback;
import com.talvalio.util.ViolationUtils;

class ViolationFragmentSaveCallback implements Callback {
    final ViolationFragment fragment;
    /**
     * Raw list held by reference, exactly as the constructor received it.
     */
    final List list;

    ViolationFragmentSaveCallback(ViolationFragment fragment, List allWarningViolations) {
        this.fragment = fragment;
        list = allWarningViolations;
    }

    @Override
    public void invoke() {
        ViolationUtils.ViolationListUtils.selectWarningsIfAllMatch(list);
        fragment.adapter.notifyDataSetChanged();
        fragment.violationClickCallback.callback();
    }
}
