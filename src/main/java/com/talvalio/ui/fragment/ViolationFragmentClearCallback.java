/*
 * Callback that selects the warning violations in the fragment's whole allViolations list, redraws
 * the list adapter, then fires violationClickCallback.callback() so that the new selection is
 * reported.
 */
package com.talvalio.ui.fragment;

import com.drarinor.applib.callback.Callback;
import com.talvalio.util.ViolationUtils;

class ViolationFragmentClearCallback implements Callback {
    final ViolationFragment fragment;

    ViolationFragmentClearCallback(ViolationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void invoke() {
        ViolationUtils.ViolationListUtils.selectWarningViolations(fragment.allViolations);
        fragment.adapter.notifyDataSetChanged();
        fragment.violationClickCallback.callback();
    }
}
