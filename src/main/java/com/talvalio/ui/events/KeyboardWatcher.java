package com.talvalio.ui.events;

import android.app.Activity;
import android.view.View;

public class KeyboardWatcher {

    public interface OnKeyboardListener {
        void onKeyboardShown(int keyboardSize);
        void onKeyboardHidden(int keyboardSize);
    }

    // Last known visible height of the window
    int keyboardHeight;
    /**
     * May stay null; the layout listener checks it before every call.
     */
    OnKeyboardListener listener;
    View decorView;

    // Uses the decor view so that changes of the visible window area are noticed
    public KeyboardWatcher(Activity activity) {
        // Add a listener to know when the keyboard is shown/hidden
        decorView = activity.getWindow().getDecorView();
        final KeyboardLayoutListener helper = new KeyboardLayoutListener(this);
        // Nothing here removes this layout listener, so the watcher stays registered as long as
        // the view tree observer keeps it.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(helper);
    }

    private void setListener(OnKeyboardListener listener) {
        this.listener = listener;
    }

    public static void watch(Activity activity, OnKeyboardListener listener) {
        new KeyboardWatcher(activity).setListener(listener);
    }
}
