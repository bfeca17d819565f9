package com.drarinor.applib.widget.thirdparty.contactlist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 带分组索引的列表
 */
public class ContactListViewImpl extends ListView {

	private final IndexScroller scroller = new IndexScroller(this);

	public ContactListViewImpl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IndexScroller getScroller() {
		return scroller;
	}
}
