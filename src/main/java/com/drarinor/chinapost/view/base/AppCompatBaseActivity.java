/*
 * Gives subclassed activities one toolbar setup, one ProgressDialog fed by a list of numbered
 * requests, and one back rule. Each show call appends a request and opens the dialog or updates
 * the one showing. dismissMessageDialog removes a request by id, shows the newest remaining
 * message and closes the dialog when none are left. A dismiss listener attached on creation
 * empties the list on any dismissal, including a user cancel. The toolbar home item, the back
 * views and the back key finish the activity unless isBackIntercepted returns true.
 */
package com.drarinor.chinapost.view.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.drarinor.applib.helper.ProgressDialogs;
import com.drarinor.applib.util.AppInfoUtils;
import com.drarinor.chinapost.R;
import com.drarinor.chinapost.bean.DialogRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Base activity: toolbar setup, stacked progress dialog requests and back handling.
 */
public class AppCompatBaseActivity extends AppCompatActivity {

    /**
     * True from onCreate until onDestroy; cleared before the superclass teardown runs.
     */
    public boolean active;
    protected String title;
    protected FragmentActivity host;
    /**
     * Open requests in call order; after a removal the last entry's message is shown.
     * Package-private so the dismiss listeners can clear it.
     */
    List<DialogRequest> pendingRequests = new ArrayList<>();
    private ProgressDialog progressDialog;
    /**
     * Last id handed out; ids start at 1 and grow by one per show call.
     */
    private int requestCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        active = true;
        AppInfoUtils.register(this);
    }

    /**
     * Finds the given view and returns it as the root, and sets the title only when one is given.
     * A non-empty leftText is shown in place of the back button. The up arrow is enabled only when
     * leftText is empty. The action bar title is hidden because setTitle writes to the layout's
     * own title view when there is one.
     */
    protected ViewGroup initToolbar(int toolbarLayoutResId, String leftText, String title) {
        ViewGroup rootView = (ViewGroup) findViewById(toolbarLayoutResId);
        if (title != null) {
            setTitle(title);
        }
        if (!TextUtils.isEmpty(leftText)) {
            TextView tvLeft = (TextView) findViewById(R.id.epo_tv_left);
            if (tvLeft != null) {
                tvLeft.setText(leftText);
                // a left text replaces the back button
                tvLeft.setVisibility(View.VISIBLE);
                ImageButton ibBack = (ImageButton) findViewById(R.id.epo_ib_back);
                if (ibBack != null) {
                    ibBack.setVisibility(View.GONE);
                }
            }
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.epo_toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(TextUtils.isEmpty(leftText));
                actionBar.setDisplayShowTitleEnabled(false);
            }
        }
        return rootView;
    }

    protected ViewGroup initToolbarWithTitle(int toolbarLayoutResId, String title) {
        return initToolbar(toolbarLayoutResId, "", title);
    }

    protected ViewGroup initToolbarWithoutTitle(int toolbarLayoutResId) {
        return initToolbar(toolbarLayoutResId, "", null);
    }

    protected ViewGroup initToolbarWithTitleRes(int toolbarLayoutResId, int titleResId) {
        return initToolbar(toolbarLayoutResId, "", getString(titleResId));
    }

    @Override
    public void setTitle(CharSequence title) {
        // prefer the layout's own title view when it exists
        TextView tvMiddle = (TextView) findViewById(R.id.epo_tv_title);
        if (tvMiddle != null) {
            tvMiddle.setText(title);
        } else {
            super.setTitle(title);
        }
    }

    public int showWaitDialog(boolean modal) {
        String wait = getString(R.string.wait_a_minute);
        // Pre-increment, so the first request gets id 1, and that id is returned for
        // dismissMessageDialog.
        pendingRequests.add(new DialogRequest(++requestCounter, modal, wait));
        // If the dialog is already showing and modal is true, only the request is recorded; the
        // dialog's message and cancelability stay as they are.
        if (progressDialog != null && progressDialog.isShowing()) {
            // a non-cancelable request makes the shown dialog non-cancelable
            if (!modal) {
                progressDialog.setCancelable(modal);
                progressDialog.setMessage(wait);
            }
        } else {
            progressDialog = ProgressDialogs.showProgressDialog(this, modal);
            if (progressDialog != null)
            progressDialog.setOnDismissListener(new AppCompatDialogDismissListener(this));
        }
        return requestCounter;
    }

    public int showMessageDialog(boolean modal, String message) {
        pendingRequests.add(new DialogRequest(++requestCounter, modal, message));
        if (progressDialog != null && progressDialog.isShowing()) {
            // a non-cancelable request makes the shown dialog non-cancelable
            if (!modal) {
                progressDialog.setCancelable(modal);
            }
            // The message is replaced even for a modal request, so the newest text is shown.
            progressDialog.setMessage(message);
        } else {
            progressDialog = ProgressDialogs.showProgressDialog(this, message, modal);
            progressDialog.setOnDismissListener(new AppCompatDialogDismissClearListener(this));
        }
        return requestCounter;
    }

    public void dismissMessageDialog(int requestId) {
        // removes the last request with this id; the dialog closes once none is left
        DialogRequest request = null;
        for (DialogRequest pr: pendingRequests) {
            if (pr.getId() == requestId) {
                request = pr;
            }
        }
        if (request != null) {
            pendingRequests.remove(request);
        }

        // Example: with requests 1 and 2 open, dismissing 1 leaves 2, so 2's message is shown
        // again, or the wait text if that message is empty.
        if (pendingRequests.size() - 1 >= 0 && progressDialog != null && progressDialog.isShowing()) {
            DialogRequest lastOne = pendingRequests.get(pendingRequests.size() - 1);
            String message = lastOne.getMessage();
            if (TextUtils.isEmpty(message)) {
                message = getString(R.string.wait_a_minute);
            }
            progressDialog.setMessage(message);
        }

        // The dialog closes only when the list is empty and the activity is not finishing. Closing
        // it fires the listener, which finds the list already empty.
        if (!isFinishing() && pendingRequests.size() == 0 && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        active = false;
        super.onDestroy();
    }

    protected void attachHost(AppCompatBaseActivity host, String tag) {
        this.title = tag;
        this.host = host;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;
        switch (item.getItemId()) {
            // Home is reported as consumed even when a subclass intercepts it and the activity
            // stays open.
            case android.R.id.home:
                if (!isBackIntercepted()) {
                    finish();
                }
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    /**
     * Handles clicks on the back button and the left text with the same interception rule as the
     * home item; clicks on other ids are ignored.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.epo_ib_back || id == R.id.epo_tv_left) {
            if (!isBackIntercepted())
                finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean eaten;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // An intercepted back press returns true, so the default back handling, which
                // would finish the activity, does not run.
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

    /**
     * @return true when a subclass handles back navigation itself and the activity stays open
     */
    public boolean isBackIntercepted() {
        return false;
    }
}
