package com.drarinor.chinapost.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 界面模块配置项
 */
@DatabaseTable(tableName = "UiConfig")
public class UiConfig {

	@DatabaseField(id = true)
	private String id = "";

	// 所属模块
	@DatabaseField
	private String modelId = "";

	@DatabaseField
	private String icon = "";

	@DatabaseField
	private String title = "";

	@DatabaseField
	private String desc = "";

	@DatabaseField
	private String duration = "";

	@DatabaseField
	private String height = "";

	@DatabaseField
	private String width = "";

	@DatabaseField
	private String status = "";

	@DatabaseField
	private String action = "";

	@DatabaseField
	private String type = "";

	@DatabaseField
	private String code = "";

	@DatabaseField
	private String url = "";

	@DatabaseField
	private String modified = "";

	@DatabaseField
	private String umengEventId = "";

	@DatabaseField
	private String resourceName = "";

	@DatabaseField
	private String resourceVersion = "";

	@DatabaseField
	private String resourceUrl = "";

	@DatabaseField
	private String extendParameters = "";

	// 是否为快捷入口
	@DatabaseField
	private boolean shortcut;

	public void setId(String id) {
		this.id = id;
	}

	public String getModelId() {
		return modelId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getModified() {
		return modified;
	}

	public void setModified(String modified) {
		this.modified = modified;
	}

	public String getUmengEventId() {
		return umengEventId;
	}

	public void setUmengEventId(String umengEventId) {
		this.umengEventId = umengEventId;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public void setResourceVersion(String resourceVersion) {
		this.resourceVersion = resourceVersion;
	}

	public void setResourceUrl(String resourceUrl) {
		this.resourceUrl = resourceUrl;
	}

	public void setExtendParameters(String extendParameters) {
		this.extendParameters = extendParameters;
	}

	public void setShortcut(boolean shortcut) {
		this.shortcut = shortcut;
	}
}
