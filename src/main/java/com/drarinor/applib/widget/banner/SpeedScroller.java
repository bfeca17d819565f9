/*
 * A Scroller that ignores any requested duration and always uses its own, 500 ms unless changed.
 * attachTo installs it into ViewPager's private mScroller field by reflection, so page changes
 * animate at that speed.
 */
package com.drarinor.applib.widget.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 滚动速度调节
 */
public class SpeedScroller extends Scroller {
    private int duration=500;
    Context context;
    public SpeedScroller(Context context) {
        super(context);
        this.context = context;
    }

    public SpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
        this.context = context;
    }
    public void attachTo(ViewPager viewPager, int duration){
        try {
            Field mScroller;
            // If the field is absent or inaccessible, the exception is only logged and the pager
            // keeps its own scroller.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            // The duration is stored before the scroller is installed, so the first scroll already
            // uses it.
            setDuration(duration);
            mScroller.set(viewPager, this);
        } catch (Exception e) {
            com.drarinor.applib.util.AppLogger.logThrowable("",e);
        }
    }

    // 稍微修改下滚动速度
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration argument is discarded in favour of the stored one.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int x, int y, int dx, int dy) {
        super.startScroll(x, y, dx, dy, duration);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getScrollDuration() {
        return duration;
    }

}
