/*
 * Callback run when a law list request fails: it clears the fragment's loading flag, then either
 * restarts loading or reports the error.
 */
package com.talvalio.ui.fragment;

import com.drarinor.applib.callback.Callback;
import com.drarinor.applib.global.NormalException;

class LawListErrorCallback implements Callback {
    final LawListFragment fragment;
    final Exception error;
    final int errorCode;
    final Object[] args;

    LawListErrorCallback(LawListFragment paramLawListFragment, Exception paramException, int paramInt, Object[] paramArrayOfObject) {
        this.fragment = paramLawListFragment;
        this.error = paramException;
        this.errorCode = paramInt;
        this.args = paramArrayOfObject;
    }

    @Override
    public void invoke() {
        this.fragment.loading = false;
        // Error code "900" resets paging to the first page and starts task 13 instead of
        // reporting. Any other error undoes a page increment, never going below 1, and passes the
        // error to notifySuperError.
        if (((this.error instanceof NormalException)) && ("900".equals(((NormalException)this.error).getErrCode()))) {
            this.fragment.page = 1;
            this.fragment.startTask(13);
        } else {
            if (this.fragment.page > 1) {
                this.fragment.page--;
            }
            this.fragment.notifySuperError(this.errorCode, this.args, this.error);
        }
    }
}
