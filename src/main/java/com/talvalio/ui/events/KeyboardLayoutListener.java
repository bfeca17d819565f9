package com.talvalio.ui.events;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

// Compares the visible window height with the last known one; a change of more
// than 200 pixels is reported as the keyboard being shown or hidden.
class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final KeyboardWatcher helper;
    KeyboardLayoutListener(KeyboardWatcher helper) {this.helper = helper;}

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        helper.decorView.getWindowVisibleDisplayFrame(rect);
        int height = rect.height();
        // Zero means no height has been measured yet; the first layout pass only records the
        // height and reports nothing.
        if (helper.keyboardHeight == 0) {
            helper.keyboardHeight = height;
        } else {
            if (helper.keyboardHeight != height) {
                // Is it shown or hidden?
                if ((helper.keyboardHeight - height) > 200) {
                    // Shown! Use the listener IF set
                    if (helper.listener != null) {
                        // The size reported is the drop in visible height: 1800 down to 1000
                        // reports 800.
                        helper.listener.onKeyboardShown(helper.keyboardHeight-height);
                    }
                    // The stored height updates only on a change above 200 pixels, so smaller
                    // shifts are measured against the last reported height.
                    helper.keyboardHeight = height;
                } else if ((height - helper.keyboardHeight) > 200) {
                    // Hidden! Use the listener IF set
                    if (helper.listener != null) {
                        helper.listener.onKeyboardHidden(height - helper.keyboardHeight);
                    }
                    helper.keyboardHeight = height;
                }
            }
        }
    } // end onGlobalLayout method
}
