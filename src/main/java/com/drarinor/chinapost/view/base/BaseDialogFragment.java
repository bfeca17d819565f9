/*
 * Keeps a fragment's progress-dialog requests in a list behind a single ProgressDialog built from
 * the fragment's context. Each show call appends a numbered request and either opens the dialog or
 * updates the one showing. dismissDialog removes one request, shows the newest remaining message,
 * and closes the dialog when none remain. A dismiss listener attached when the dialog opens
 * empties the list on any dismissal.
 */
package com.drarinor.chinapost.view.base;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.drarinor.applib.helper.ProgressDialogs;
import com.drarinor.chinapost.R;
import com.drarinor.chinapost.bean.DialogRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Base fragment for hosts that show a progress dialog
 */
public class BaseDialogFragment extends Fragment {

    /**
     * Package-private so the dismiss listeners can clear it. Order matters, because after a
     * removal the last entry supplies the message.
     */
    List<DialogRequest> pendingDialogs = new ArrayList<>();
    protected String label;
    private ProgressDialog progressDialog;
    /**
     * Ids start at 1, and each show call returns the new value for dismissDialog.
     */
    private int requestCounter = 0;

    protected void setLabel(String label) {
        this.label = label;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    public void onDialogCleared() {
    }

    public int showWaitDialog(boolean modal) {
        // getString needs the fragment to be attached to its host.
        String wait = getString(R.string.wait_a_minute);
        pendingDialogs.add(new DialogRequest(++requestCounter, modal, wait));
        // If the dialog is already showing and the request is modal, neither the dialog's message
        // nor its cancelability changes.
        if (progressDialog != null && progressDialog.isShowing()) {
            // a non-cancelable request makes the shown dialog non-cancelable
            if (!modal) {
                progressDialog.setCancelable(modal);
                progressDialog.setMessage(wait);
            }
        } else {
            progressDialog = ProgressDialogs.showProgressDialog(getContext(), modal);
            progressDialog.setOnDismissListener(new FragmentDialogDismissListener(this));
        }
        return requestCounter;
    }

    public int showMessageDialog(boolean modal, String message) {
        pendingDialogs.add(new DialogRequest(++requestCounter, modal, message));
        if (progressDialog != null && progressDialog.isShowing()) {
            if (!modal) {
                progressDialog.setCancelable(modal);
            }
            progressDialog.setMessage(message);
        } else {
            progressDialog = ProgressDialogs.showProgressDialog(getContext(), message, modal);
            progressDialog.setOnDismissListener(new FragmentDialogDismissClearListener(this));
        }
        return requestCounter;
    }

    public void dismissDialog(int requestId) {
        // removes the last request with this id; the dialog closes once none is left
        DialogRequest request = null;
        for (DialogRequest pr: pendingDialogs) {
            if (pr.getId() == requestId) {
                request = pr;
            }
        }
        if (request != null) {
            pendingDialogs.remove(request);
        }

        // Example: with requests 3 and 4 open, dismissDialog(4) leaves 3, so the dialog shows 3's
        // message, or the wait text if that message is empty.
        if (pendingDialogs.size() - 1 >= 0
                && progressDialog != null && progressDialog.isShowing()) {
            DialogRequest lastOne = pendingDialogs.get(pendingDialogs.size() - 1);
            String message = lastOne.getMessage();
            if (TextUtils.isEmpty(message)) {
                message = getString(R.string.wait_a_minute);
            }
            progressDialog.setMessage(message);
        }

        // Closing the dialog fires its listener, which finds the list already empty.
        if (pendingDialogs.size() == 0 && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
