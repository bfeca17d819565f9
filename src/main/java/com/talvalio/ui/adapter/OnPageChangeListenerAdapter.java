/*
 * Implements all three ViewPager.OnPageChangeListener callbacks as empty methods, so a subclass
 * overrides only the ones it needs.
 */
package com.talvalio.ui.adapter;

import android.support.v4.view.ViewPager;

/**
 * ViewPager.OnPageChangeListener 适配器
 */
public class OnPageChangeListenerAdapter implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

}
