/*
 * Gives FragmentActivity subclasses a list of wait-dialog requests behind one ProgressDialog and a
 * shared back rule. showWaitDialog appends a numbered request and opens the dialog unless one is
 * already showing. dismissMessageDialog removes a request by id and closes the dialog once the
 * list is empty. The dismiss listener empties the list on any dismissal. The home item and the
 * back key finish the activity unless isBackIntercepted returns true.
 */
package com.drarinor.chinapost.view.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.drarinor.applib.helper.ProgressDialogs;
import com.drarinor.applib.util.AppInfoUtils;
import com.drarinor.chinapost.R;
import com.drarinor.chinapost.bean.DialogRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Base activity with stacked progress dialog requests and back handling.
 */
public class BaseFragmentActivity extends FragmentActivity {

    protected FragmentActivity host;
    protected String tag;
    /**
     * Package-private so FragmentActivityDismissListener can clear it on dismissal.
     */
    List<DialogRequest> pendingDialogs = new ArrayList<>();
    private ProgressDialog progressDialog;
    private int requestCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInfoUtils.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Records the hosting activity and a tag for subclasses.
     */
    protected void attachHost(BaseFragmentActivity host, String tag) {
        this.tag = tag;
        this.host = host;
    }

    public int showWaitDialog(boolean modal) {
        String wait = getString(R.string.wait_a_minute);
        // The first call gets id 1, and the same value is returned for dismissMessageDialog.
        pendingDialogs.add(new DialogRequest(++requestCounter, modal, wait));
        // The shown dialog's message is not changed here, since every request carries the same
        // wait text.
        if (progressDialog != null && progressDialog.isShowing()) {
            if (!modal) {
                progressDialog.setCancelable(modal);
            }
        } else {
            progressDialog = ProgressDialogs.showProgressDialog(this, modal);
            progressDialog.setOnDismissListener(new FragmentActivityDismissListener(this));
        }
        return requestCounter;
    }

    public void dismissMessageDialog(int requestId) {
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

        // Example: with ids 1 and 2 open, dismissing 1 keeps the dialog open, and dismissing 2
        // empties the list and closes it.
        if (pendingDialogs.size() == 0 && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home counts as handled even when a subclass intercepts it.
                if (!isBackIntercepted())
                    finish();
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean eaten;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // A true result consumes the back key, so the default handling does not finish the
                // activity.
                eaten = isBackIntercepted();
                if (!eaten) {
                    eaten = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                eaten = super.onKeyDown(keyCode, event);
                break;
        }

        return eaten;
    }

    public boolean isBackIntercepted() {
        return false;
    }
}
