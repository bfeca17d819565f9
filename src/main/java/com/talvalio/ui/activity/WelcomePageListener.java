/*
 * Keeps the welcome screen's dot indicator in step with the pager.
 */
package com.talvalio.ui.activity;

import android.support.v4.view.ViewPager;

class WelcomePageListener extends ViewPager.SimpleOnPageChangeListener {
    final WelcomeActivity activity;

    WelcomePageListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Checks the dot whose id equals the page position, so the dots need ids 0, 1, 2 and so
        // on.
        activity.dotGroup.check(position);
    }
}
