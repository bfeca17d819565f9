package com.drarinor.applib.widget.thirdparty.convenientbanner.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 循环滚动的ViewPager：页面首尾相接，外部监听收到的是真实位置
 */
public class CBLoopViewPager extends ViewPager {
    LoopAdapter adapter;
    OnPageChangeListener outerPageChangeListener;

    public CBLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.addOnPageChangeListener(new LoopPageChangeListener(this));
    }

    public void setPages(List<View> pages) {
        adapter = new LoopAdapter(pages);
        setAdapter(adapter);
        setCurrentItem(pages.size() * 100, false);
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        outerPageChangeListener = listener;
    }

    static class LoopAdapter extends PagerAdapter {
        private final List<View> pages;

        LoopAdapter(List<View> pages) {
            this.pages = pages;
        }

        int getRealCount() {
            return pages.size();
        }

        int toRealPosition(int position) {
            return position % getRealCount();
        }

        @Override
        public int getCount() {
            return getRealCount() * 300;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pages.get(toRealPosition(position));
            if (page.getParent() != null) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (((View) object).getParent() == container) {
                container.removeView((View) object);
            }
        }
    }
}
