/*
 * RecyclerView decoration that reserves a gap after each item and paints the theme's list divider
 * drawable into it. Vertical orientation puts a line below each item; horizontal puts one to the
 * right of each item. getItemOffsets reserves the gap and onDraw paints the drawable there. The
 * line's thickness comes from the custom height or width when one is zero or more, and from the
 * drawable's intrinsic size otherwise. The offsets only trim the painted line along its length;
 * they do not change the reserved gap.
 */
package com.talvalio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView分隔线
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Read in the constructor to fetch android:listDivider from the context's theme.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };


    public static final int HORIZONTAL = 0;

    public static final int VERTICAL = 1;
    //图片
    private Drawable divider;
    //方向
    private int orientation;
    //自定义高度
    private int customHeight = -1;
    //自定义宽度
    private int customWidth = -1;

    /**
     * Insets trimmed from the ends of each painted line, in pixels. Left and right apply to
     * vertical-orientation lines; top and bottom apply to horizontal ones.
     */
    private int offsetLeft = 0;

    private int offsetTop = 0;

    private int offsetRight = 0;

    private int offsetBottom = 0;

    /**
     * Constructor
     *
     * @param context     上下文
     * @param orientation 方向
     */
    public DividerItemDecoration(Context context, int orientation) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        // The TypedArray must be recycled after reading; the drawable taken from it stays usable.
        a.recycle();
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Only the two constants are accepted; anything else throws and leaves the previous
        // orientation in place.
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException(
                    "invalid orientation");
        }
        this.orientation = orientation;
    }


    /**
     * This method default use Drawable's intrinsic height value
     * unless you call this method to custom it , and then it work.
     * 设置高度
     *
     * @param newHeight new height
     */
    public void setCustomHeight(int newHeight) {
        customHeight = newHeight;
    }

    /**
     * 设置宽度
     *
     * @param newWidth new width
     */
    public void setCustomWidth(int newWidth) {
        customWidth = newWidth;
    }

    public void setOffsets(int left, int top, int right, int bottom) {
        // Negative arguments are ignored, so passing -1 keeps that side's current offset.
        if (left >= 0) {
            offsetLeft = left;
        }
        if (top >= 0) {
            offsetTop = top;
        }
        if (right >= 0) {
            offsetRight = right;
        }
        if (bottom >= 0) {
            offsetBottom = bottom;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        // Example: parent width 400, padding 16 on each side and offsets of 10 give a line from x
        // 26 to x 374.
        int left = parent.getPaddingLeft() + offsetLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - offsetRight;
        final int childCount = parent.getChildCount();
        // The loop stops one short of the child count, so the last attached child gets no line
        // under it, while getItemOffsets still reserves the gap.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            new RecyclerView(parent.getContext());
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The line starts below the child's bottom margin. With child bottom 200, bottom
            // margin 8 and intrinsic height 2, its bounds run from 208 to 210.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom;
            if (customHeight >= 0) {
                bottom = top + customHeight;
            } else {
                bottom = top + divider.getIntrinsicHeight();
            }
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }

    }

    public void drawHorizontal(Canvas canvas, RecyclerView parent) {

        final int top = parent.getPaddingTop() + offsetTop;
        final int bottom = parent.getHeight() - parent.getPaddingBottom() - offsetBottom;
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Mirrors drawVertical: the line starts right of the child's right margin and spans
            // the parent's padded height less the top and bottom offsets.
            final int left = child.getRight() + params.rightMargin;
            final int right;
            if (customWidth >= 0) {
                right = left + customWidth;
            } else {
                right = left + divider.getIntrinsicWidth();
            }

            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }


    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation == VERTICAL) {
            // Every item, the last one included, gets the gap. With customHeight 4, a vertical
            // list adds 4 pixels under each item.
            outRect.set(0, 0, 0, customHeight >= 0 ? customHeight : divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, customWidth >= 0 ? customWidth : divider.getIntrinsicWidth(), 0);
        }
    }
}
