/*
 * Swaps the bottom area of the activity as the soft keyboard appears and disappears. When the
 * keyboard is shown, the empty spacer becomes visible and both footers are hidden. When it is
 * hidden, the spacer goes away and only the footer matching CustomerServiceLayout.layoutState is
 * shown again.
 */
package com.talvalio.ui.activity;

import android.view.View;

import com.talvalio.ui.events.KeyboardWatcher;
import com.talvalio.util.CustomerServiceLayout;

class KeyboardToggleListener implements KeyboardWatcher.OnKeyboardListener {
    final EditCarActivity activity;

    KeyboardToggleListener(final EditCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {
        activity.emptyLayout.setVisibility(View.VISIBLE);
        activity.footerLayout1.setVisibility(View.GONE);
        activity.footerLayout2.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onKeyboardHidden(int keyboardHeight) {
        this.activity.emptyLayout.setVisibility(View.GONE);
        // State 1 restores the first footer and state 2 the second; any other value leaves both
        // footers hidden.
        if (CustomerServiceLayout.layoutState == 1) {
            this.activity.footerLayout1.setVisibility(View.VISIBLE);
        } else if (CustomerServiceLayout.layoutState == 2) {
            this.activity.footerLayout2.setVisibility(View.VISIBLE);
        }

    }
}
