/*
 * Drops every pending request of a BaseDialogFragment when the dialog opened by showMessageDialog
 * is dismissed, whether by a dismissDialog call or by a user cancel.
 */
package com.drarinor.chinapost.view.base;

import android.content.DialogInterface;

class FragmentDialogDismissClearListener implements DialogInterface.OnDismissListener {

    final BaseDialogFragment fragment;

    FragmentDialogDismissClearListener(BaseDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (fragment.pendingDialogs.size() > 0) {
            fragment.pendingDialogs.clear();
        }
    }
}
