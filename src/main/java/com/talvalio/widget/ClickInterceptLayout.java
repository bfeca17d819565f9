/*
 * RelativeLayout that makes its whole area act as one click target. It intercepts every touch, so
 * no child view receives touches, and it reports each ACTION_UP that reaches it to the listener
 * set with setOnCustomListener.
 */
package com.talvalio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.talvalio.ui.events.ClickListener;

/**
 * 实现整个区域响应
 */
public class ClickInterceptLayout extends RelativeLayout {
    //点击事件监听器
    private ClickListener listener = null;


    public ClickInterceptLayout(Context context) {
        super(context);

    }

    public ClickInterceptLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ClickInterceptLayout(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);

    }

    public void setOnCustomListener(ClickListener listener) {
        this.listener = listener;
    }

    // 此方法用于处理整个View的事件监听
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Fires on every ACTION_UP, with no check that the finger stayed inside the bounds; with
        // no listener set, touches are consumed and nothing happens.
        if (MotionEvent.ACTION_UP == event.getAction() && null != listener) {
            listener.onClick();
        }

        // 仅在子View不处理Touch事件时才可以接受到ACTION_UP事件
        return true;
    }

    // 此方法用于处理整个View的事件拦截
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true for every event routes the whole gesture to this layout's onTouchEvent
        // instead of to the children.
        return true;
    }

}
