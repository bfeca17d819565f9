/*
 * Keeps the banner's dot indicators in step with the selected page. It sets currentIndex to the
 * page index modulo the item count, so with 3 items page 4 maps to dot 1. It then resets every dot
 * to the normal drawable at 90% size and marks the current dot with the selected drawable at full
 * size.
 */
package com.drarinor.applib.widget.banner;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 页面切换响应函数
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final Banner widget;
    final LinearLayout group;
    final int indicatorId;
    final int selectedDotRes, normalDotRes;

    PageChangeListener(Banner widget, LinearLayout group, int indicatorId, int normalDotRes, int selectedDotRes) {
        this.widget = widget;
        this.group = group;
        this.indicatorId = indicatorId;
        this.selectedDotRes = selectedDotRes;
        this.normalDotRes = normalDotRes;
    }

    /**
     * 使指示器能正常显示
     */
    @Override
    public void onPageSelected(int index) {
        // group里面是LinearLayout,  widget.items only used to calculate the size
        widget.currentIndex = index % widget.items.size();
        // Expects group to have at least items.size() children, each containing a view with
        // indicatorId.
        for (int i = 0; i < widget.items.size(); i++) {//change all from selected to normal
            View view = group.getChildAt(i).findViewById(
                    indicatorId);
            LinearLayout.LayoutParams dotLayoutParams = (LinearLayout.LayoutParams) view
                    .getLayoutParams();
            // The int cast truncates, e.g. an itemHeight of 25 gives 22.
            dotLayoutParams.height = (int) (widget.itemHeight * 0.9);
            dotLayoutParams.width = (int) (widget.itemWidth * 0.9);
            view.setLayoutParams(dotLayoutParams);
            view.setBackgroundResource(normalDotRes);
        }
        //使当前状态的为 selected
        View view = group.getChildAt(widget.currentIndex).findViewById(
                indicatorId);
        LinearLayout.LayoutParams dotLayoutParams = (LinearLayout.LayoutParams) view
                .getLayoutParams();
        dotLayoutParams.height = widget.itemHeight;
        dotLayoutParams.width = widget.itemWidth;
        view.setLayoutParams(dotLayoutParams);
        view.setBackgroundResource(selectedDotRes);
        // Records the selected dot so the banner can tell which one was highlighted last.
        widget.lastIndex = widget.currentIndex;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageScrollStateChanged(int index) {

    }
}
