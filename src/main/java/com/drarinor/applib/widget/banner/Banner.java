package com.drarinor.applib.widget.banner;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;
import java.util.Timer;

/**
 * 轮播图：自动滚动的ViewPager，指示器随页面切换
 */
public class Banner extends ViewPager {
    final Activity activity;
    List<View> items;
    int pageCount;
    int currentIndex;
    int lastIndex;
    int itemWidth, itemHeight;
    private Timer timer;

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        setOnTouchListener(new TouchListener(this));
        new SpeedScroller(context).attachTo(this, 500);
    }

    /**
     * @param group 指示器容器，第i个子View中的indicatorId为第i页的指示点
     */
    public void setItems(final List<View> items, LinearLayout group, int indicatorId, int itemWidth,
                         int itemHeight, int normalDotRes, int selectedDotRes) {
        this.items = items;
        this.pageCount = items.size();
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(items.get(position));
                return items.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        PageChangeListener listener = new PageChangeListener(this, group, indicatorId, normalDotRes, selectedDotRes);
        addOnPageChangeListener(listener);
        listener.onPageSelected(0);
        startAutoScroll();
    }

    public void startAutoScroll() {
        stopAutoScroll();
        timer = new Timer();
        timer.schedule(new AutoScrollTask(this), 3000, 3000);
    }

    public void stopAutoScroll() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
