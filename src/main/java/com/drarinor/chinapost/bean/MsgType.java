package com.drarinor.chinapost.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 消息类型
 */
@DatabaseTable(tableName = "MsgType")
public class MsgType {

	@DatabaseField(id = true)
	private String type = "";

	@DatabaseField
	private String name = "";

	@DatabaseField
	private String iconUrl = "";

	@DatabaseField
	private int unreadCount;

	@DatabaseField
	private String level = "";

	@DatabaseField
	private String msgContent = "";

	@DatabaseField
	private String msgDate = "";

	public void setType(String type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public void setMsgDate(String msgDate) {
		this.msgDate = msgDate;
	}
}
