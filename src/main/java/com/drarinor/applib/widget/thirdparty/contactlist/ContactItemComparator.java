package com.drarinor.applib.widget.thirdparty.contactlist;

import java.util.Comparator;

/**
 * 按全称（拼音）排序
 */
public class ContactItemComparator implements Comparator<ContactItem> {

	@Override
	public int compare(ContactItem lhs, ContactItem rhs) {
		String left = lhs.getItemFullName() == null ? "" : lhs.getItemFullName();
		String right = rhs.getItemFullName() == null ? "" : rhs.getItemFullName();
		return left.compareToIgnoreCase(right);
	}
}
