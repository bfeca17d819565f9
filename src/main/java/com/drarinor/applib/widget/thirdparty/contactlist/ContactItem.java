package com.drarinor.applib.widget.thirdparty.contactlist;

/**
 * 通讯录式列表的一项：显示的名称和用于排序、分组的全称（拼音）
 */
public interface ContactItem {

	String getItemFullName();

	String getItemNickName();
}
