/*
 * Runs the given Callback whenever the dialog it is attached to is dismissed, whatever caused the
 * dismissal. A null callback leaves dismissal without any follow-up.
 */
package com.talvalio.ui.fragment;

import android.content.DialogInterface;

import com.drarinor.applib.callback.Callback;

class ViolationFragmentDismissListener implements DialogInterface.OnDismissListener {
    final ViolationFragment fragment;
    final Callback callback;

    ViolationFragmentDismissListener(ViolationFragment fragment, Callback runnable) {
        this.fragment = fragment;
        callback = runnable;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (callback != null) {
            callback.invoke();
        }
    }
}
