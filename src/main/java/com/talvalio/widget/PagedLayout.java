/*
 * Horizontal pager ViewGroup. Children are laid out side by side, each as wide as the container,
 * and the view scrolls its own content to show one page at a time. Touch moves drag the content
 * directly, bounded by the first and last page. Lifting the finger either flings one page, based
 * on velocity, or snaps to the nearest page. Page changes are animated by a Scroller driven from
 * computeScroll, and mCurrentPage is updated as each animation starts, which also fires the
 * page-change listener.
 */
package com.talvalio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 自定义分页控件
 */
public class PagedLayout extends ViewGroup {
    //滚动
    private Scroller mScroller;

    /**
     * Created on ACTION_DOWN when none exists and recycled on ACTION_UP, so it is null between
     * gestures.
     */
    private VelocityTracker mVelocityTracker;
    //最小滑动速度
    private static final int MIN_FLING_VELOCITY = 600;
    //当前页面
    private int mCurrentPage;

    /**
     * Last x at which content was scrolled; it only changes when a move actually scrolls.
     */
    private float mLastX;

    private OnPageChangeListener mOnPageChangeListener;

    private int mInitialPage = 0;


    public PagedLayout(Context context) {
        super(context);
        init(context);
    }

    public PagedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PagedLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    private void init(Context context) {
        mCurrentPage = mInitialPage;
        mScroller = new Scroller(context);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children sit in a row starting at x 0; gone children take no slot.
        int childLeft = 0;
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                final int childWidth = child.getMeasuredWidth();
                child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = View.MeasureSpec.getSize(widthMeasureSpec);
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Each child is measured with the container's own specs, so each one is as wide as the
            // pager.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);

        }
        // Re-aligns the scroll to the current page after a size change, e.g. page 2 at width 1080
        // scrolls to x 2160.
        scrollTo(mCurrentPage * width, 0);
    }


    public void snapToNearestPage() {
        // Rounds to the nearest page: at width 1000, scrollX 1600 gives (1600 + 500) / 1000 = 2,
        // and scrollX 1400 gives 1.
        final int page = (getScrollX() + (getWidth() / 2)) / getWidth();
        scrollToPage(page);
    }


    public void scrollToPage(int page) {
        // The page is clamped to the valid range; with no children, this gives page 0.
        page = Math.max(0, Math.min(page, getChildCount() - 1));

        // If the scroll is already aligned, nothing happens and the listener is not called.
        if (getScrollX() != (page * getWidth())) {
            final int delta = (page * getWidth()) - getScrollX();
            // The duration is twice the distance in milliseconds, e.g. 600 pixels animate over
            // 1200 ms.
            mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
            mCurrentPage = page;
            invalidate();
            if (mOnPageChangeListener != null) {
                mOnPageChangeListener.onPageSelected(mCurrentPage);
            }
        }
    }

    @Override
    public void computeScroll() {
        // Called while drawing. As long as the Scroller is running, each frame applies its
        // position and requests another draw.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float x = event.getX();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (mVelocityTracker == null) {
                    mVelocityTracker = VelocityTracker.obtain();
                    mVelocityTracker.addMovement(event);
                }

                if (!mScroller.isFinished()) {
                    // A touch during an animation stops it where it is, so the drag starts from
                    // the current scroll position.
                    mScroller.abortAnimation();
                }

                mLastX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive delta means the finger moved left, which scrolls toward later pages.
                int delta = (int) (mLastX - x);
                if (canScroll(delta)) {
                    if (mVelocityTracker != null) {
                        mVelocityTracker.addMovement(event);
                    }

                    mLastX = x;
                    scrollBy(delta, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                int velocityX = 0;

                if (mVelocityTracker != null) {
                    mVelocityTracker.addMovement(event);
                    // Velocity is in pixels per second; a positive value means the finger moved
                    // right.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    velocityX = (int) mVelocityTracker.getXVelocity();
                }

                // A rightward fling faster than 600 px/s goes back one page and a leftward one
                // goes forward one page; slower releases snap. The page checks stop flings past
                // either end.
                if (velocityX > MIN_FLING_VELOCITY && mCurrentPage > 0) {
                    scrollToPage(mCurrentPage - 1);
                } else if (velocityX < -MIN_FLING_VELOCITY && mCurrentPage < (getChildCount() - 1)) {
                    scrollToPage(mCurrentPage + 1);
                } else {
                    snapToNearestPage();
                }

                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
        }

        // Consumes every event so the rest of the gesture keeps arriving here.
        return true;
    }

    private boolean canScroll(int delta) {
        // Blocks moves past the ends. At scrollX 0, only non-negative deltas pass. At the last
        // page's offset, e.g. 2000 for three pages of width 1000, only non-positive deltas pass.
        return ((getScrollX() > 0 || delta >= 0) &&
                (getScrollX() < ((getChildCount() - 1) * getWidth()) || delta <= 0));
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }
}
