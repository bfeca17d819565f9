/*
 * Lets the soft keyboard's action key submit the login form. An IME_NULL or IME_ACTION_DONE action
 * hides the soft input and clicks the activity's login button, so that button's own click handler
 * does the work.
 */
package com.talvalio.ui.activity.usergrant;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.talvalio.util.AppUtils;

class LoginEditorActionListener implements TextView.OnEditorActionListener {

    final LoginActivity activity;

    LoginEditorActionListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView inputView, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_NULL) {
            handled = true;
        } else if (actionId == EditorInfo.IME_ACTION_DONE) {
            handled = true;
        }
        // Returning true consumes the action; any other action id returns false and is left to the
        // editor's default handling.
        if(handled) {
            AppUtils.hideSoftInput(activity);
            activity.loginButton.performClick();
        }
        return handled;
    }
}
