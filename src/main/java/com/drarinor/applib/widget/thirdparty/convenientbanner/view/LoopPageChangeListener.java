/*
 * Turns the looping pager's internal page positions into real item positions and passes each
 * callback on to the pager's outer listener, when one is set. onPageSelected drops a selection
 * whose real position equals the last one reported. onPageScrolled reports offsets normally except
 * on the last real item: there it reports either item 0 or the last item, with zero offset, so
 * outer code never sees a scroll run past the end.
 */
package com.drarinor.applib.widget.thirdparty.convenientbanner.view;

import android.support.v4.view.ViewPager;

class LoopPageChangeListener implements ViewPager.OnPageChangeListener {
    final CBLoopViewPager pager;
    /**
     * Starts at -1 so the first selection is forwarded, unless the adapter maps it to -1.
     */
    private float lastPosition;

    LoopPageChangeListener(CBLoopViewPager pager) {
        this.pager = pager;
        lastPosition = -1;
    }

    @Override
    public void onPageSelected(int position) {
        //得到从OnPagerChanged position计算的位置
        int realposition = this.pager.adapter.toRealPosition(position);

        // Two internal positions that map to the same real index give only one outer callback.
        if (lastPosition == realposition) {
            return;
        }
        lastPosition = realposition;

        if (pager.outerPageChangeListener != null) {
            pager.outerPageChangeListener.onPageSelected(realposition);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

        int realPosition = this.pager.adapter.toRealPosition(position);
        if (pager.outerPageChangeListener != null) {
            // 在开始和结束之间不循环滚动
            if (realPosition != (this.pager.adapter.getRealCount() - 1)) {
                pager.outerPageChangeListener.onPageScrolled(realPosition,
                        positionOffset, positionOffsetPixels);
            } else {
                // On the last real item the offset is rounded to a whole page. With 5 items,
                // realPosition 4 and offset 0.7 give onPageScrolled(0, 0, 0), while offset 0.3
                // gives onPageScrolled(4, 0, 0).
                if (positionOffset > .5) {
                    pager.outerPageChangeListener.onPageScrolled(0, 0, 0);
                } else {
                    pager.outerPageChangeListener.onPageScrolled(realPosition, 0, 0);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pager.outerPageChangeListener != null) {
            pager.outerPageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
