package com.drarinor.applib.widget.thirdparty.contactlist;

import android.widget.SectionIndexer;

import java.util.Collections;
import java.util.List;

/**
 * 把排好序的列表项按全称的首字母分组
 */
public class ContactSectionIndexer implements SectionIndexer {
	public static final String LOCATE_SECTION = "#";
	public static final String OTHER_SECTION = "~";

	protected String[] sections = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", OTHER_SECTION};
	protected int defaultSectionIndex = sections.length - 1;
	private List<ContactItem> items;

	public ContactSectionIndexer(List<ContactItem> items) {
		this.items = items;
	}

	public void setSections(String[] sections) {
		this.sections = sections;
		defaultSectionIndex = sections.length - 1;
	}

	public void setItems(List<ContactItem> items) {
		this.items = items;
		Collections.sort(items, new ContactItemComparator());
	}

	public int getSectionIndex(String indexKey) {
		if (indexKey != null && indexKey.trim().length() > 0) {
			String first = indexKey.trim().substring(0, 1).toUpperCase();
			for (int i = 0; i < sections.length; i++) {
				if (sections[i].equals(first)) {
					return i;
				}
			}
		}
		return defaultSectionIndex;
	}

	public String getSectionTitle(String indexKey) {
		return sections[getSectionIndex(indexKey)];
	}

	@Override
	public Object[] getSections() {
		return sections;
	}

	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < items.size(); i++) {
			if (getSectionForPosition(i) >= section) {
				return i;
			}
		}
		return Math.max(items.size() - 1, 0);
	}

	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= items.size()) {
			return defaultSectionIndex;
		}
		return getSectionIndex(items.get(position).getItemFullName());
	}
}
