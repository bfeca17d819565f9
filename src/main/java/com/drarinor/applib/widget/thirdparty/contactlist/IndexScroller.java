package com.drarinor.applib.widget.thirdparty.contactlist;

import android.widget.ListView;

/**
 * 列表右侧的分组索引：输入法弹出时收起，收回时再显示
 */
public class IndexScroller {

	private final ListView listView;

	public IndexScroller(ListView listView) {
		this.listView = listView;
	}

	public enum IndexShowMode {
		ALWAYS
	}

	public void setShowMode(IndexShowMode mode) {
		listView.setFastScrollAlwaysVisible(mode == IndexShowMode.ALWAYS);
	}

	public void onKeyboardShown() {
		listView.setFastScrollEnabled(false);
	}

	public void onKeyboardHidden() {
		listView.setFastScrollEnabled(true);
	}
}
