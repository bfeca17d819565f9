package com.talvalio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 每次测量时通知监听器，用于判断软键盘的弹出和收起
 */
public class ControlKeyboardLinearLayout extends LinearLayout {

    public interface MeasureCallback {
        void onMeasure(int widthMeasureSpec, int heightMeasureSpec);
    }

    private MeasureCallback measureCallback;

    public ControlKeyboardLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMeasureCallback(MeasureCallback measureCallback) {
        this.measureCallback = measureCallback;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (measureCallback != null) {
            measureCallback.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
