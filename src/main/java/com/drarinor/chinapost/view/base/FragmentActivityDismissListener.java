/*
 * Empties a BaseFragmentActivity's pending dialog list whenever its wait dialog is dismissed, so
 * ids that callers still hold then remove nothing.
 */
package com.drarinor.chinapost.view.base;

import android.content.DialogInterface;

class FragmentActivityDismissListener implements DialogInterface.OnDismissListener {

    final BaseFragmentActivity activity;

    FragmentActivityDismissListener(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (activity.pendingDialogs.size() > 0) {
            activity.pendingDialogs.clear();
        }
    }
}
