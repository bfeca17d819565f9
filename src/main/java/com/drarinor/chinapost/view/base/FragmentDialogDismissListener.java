/*
 * Empties a BaseDialogFragment's pending request list whenever the dialog opened by showWaitDialog
 * is dismissed, for any reason.
 */
package com.drarinor.chinapost.view.base;

import android.content.DialogInterface;

class FragmentDialogDismissListener implements DialogInterface.OnDismissListener {

    final BaseDialogFragment fragment;

    FragmentDialogDismissListener(BaseDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (fragment.pendingDialogs.size() > 0) {
            fragment.pendingDialogs.clear();
        }
    }
}
