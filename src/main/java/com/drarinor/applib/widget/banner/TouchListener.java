/*
 * Pauses auto-scroll while a finger is on the banner and restarts it on release or cancel.
 * Returning false lets the event continue to the view's normal touch handling.
 */
package com.drarinor.applib.widget.banner;

import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {
    final Banner widget;

    TouchListener(Banner widget) {
        this.widget = widget;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // 如果手放开了screen，开始滚动
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
            widget.startAutoScroll();
        else
            widget.stopAutoScroll();
        return false;
    }
}
