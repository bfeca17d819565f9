/*
 * Touch listener that forwards events to the fragment's scroll view only while the title text
 * alpha is below 0.8, otherwise reporting them unconsumed.
 */
package com.talvalio.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

class Tab1TouchForwarder implements View.OnTouchListener {
    final Tab1Fragment fragment;

    Tab1TouchForwarder(Tab1Fragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;
        if (fragment.titleText.getAlpha() < 0.8f) {
            result = fragment.scrollView.dispatchTouchEvent(event);
        }
        return result;
    }
}
