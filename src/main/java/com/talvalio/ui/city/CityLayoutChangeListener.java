/*
 * Detects the soft keyboard opening or closing from jumps in the root view's bottom edge and tells
 * the list's scroller. This works because the activity's resize soft-input mode makes the root
 * view shrink when the keyboard appears.
 */
package com.talvalio.ui.city;

import android.annotation.SuppressLint;
import android.view.View;

import com.drarinor.applib.util.DensityUtil;

@SuppressLint("NewApi")
class CityLayoutChangeListener implements View.OnLayoutChangeListener{
		final CityListActivity activity;
		
		CityLayoutChangeListener(CityListActivity activity){
			this.activity = activity;
		}
		
		@Override
		public void onLayoutChange(View v, int left, int top, int right,
				int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
			int screenHeight = DensityUtil.getScreenHeight(activity); // 获得屏幕的高度
			
			// The threshold is a quarter of the screen height; on a 1920-pixel screen the bottom
			// must move by more than 480 pixels to count.
			int minHeight = screenHeight / 4;
			
			// 键盘打开的动作
			if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > minHeight) {
				// Zero bottoms are skipped, which leaves out the first layout; a shrink such as
				// 1800 to 1000 counts as the keyboard opening.
				activity.listView.getScroller().onKeyboardShown();
			}
			// 键盘关闭的动作
			else if(oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > minHeight  ){
				// A growth of the same size, such as 1000 to 1800, counts as the keyboard closing;
				// smaller changes are ignored.
				activity.listView.getScroller().onKeyboardHidden();
			}
		}
	}
