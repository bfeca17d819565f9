/*
 * Guesses when the keyboard is shown or hidden from how far the watched view's bottom edge moves,
 * and tells the list's scroller.
 */
package com.drarinor.chinapost.view.activity.address;

import android.view.View;

import com.drarinor.applib.util.DensityUtil;

class KeyboardScrollListener implements View.OnLayoutChangeListener {

    final CityListActivity activity;

    KeyboardScrollListener(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v,
                               int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A quarter of the screen height: on a 1920-pixel screen the threshold is 480, so a bottom
        // moving from 1800 to 1000 (a drop of 800) counts as shown. A bottom of zero is ignored.
        int THRESHOLD = DensityUtil.getScreenHeight(activity) / 4;
        // old bottom > new bottom
        if ((oldBottom != 0 && bottom != 0 && (oldBottom - bottom > THRESHOLD))) {  // 输入法显示
            activity.listView.getScroller().onKeyboardShown();
        } else if ((oldBottom != 0 && bottom != 0 && (bottom - oldBottom > THRESHOLD))) {    // 输入法不显示
            activity.listView.getScroller().onKeyboardHidden();
        }
    }
}
