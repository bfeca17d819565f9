package com.drarinor.chinapost.bean;

/**
 * 推送通知的自定义内容（JSON）
 */
public class PushCustomContent {

	private String id;

	private String type;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}
}
