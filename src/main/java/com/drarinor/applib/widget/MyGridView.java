/*
 * GridView that ignores the height limit its parent passes and measures itself tall enough to lay
 * out every row. It therefore shows all items at full height instead of scrolling inside a bounded
 * box.
 */
package com.drarinor.applib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 自定义GridView控件
 */
public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 以AT_MOST和最大高度测量，使全部条目展开显示
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
			MeasureSpec.AT_MOST);
		// Integer.MAX_VALUE >> 2 keeps the size within the low 30 bits a MeasureSpec reserves for
		// it, leaving the top two bits for the AT_MOST mode.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
