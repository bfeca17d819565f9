/*
 * Maps one image-ad row of the ORMLite table "ImgAd" to a plain object, with column names written
 * inline in the annotations rather than as constants. It does not implement Serializable, so it
 * cannot be passed where a Serializable is required.
 */
package com.talvalio.model.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 图片广告的实体类
 */
@DatabaseTable(tableName = "ImgAd")
public class ImgAd {

	/** 图片广告的id */
	@DatabaseField(columnName = "id", id = true)
	private String id;
	/** 图片广告的url */
	@DatabaseField(columnName = "imgUrl")
	private String imgUrl;
	/** 图片广告的背景颜色 */
	@DatabaseField(columnName = "backgroundColor")
	private String backgroundColor;
	/** 图片广告的跳转地址 */
	@DatabaseField(columnName = "targetUrl")
	private String targetUrl;
	/** 图片广告的展示位置 */
	@DatabaseField(columnName = "position")
	private String position;
	/**
	 * 友盟数据统计的id
	 */
	@DatabaseField(columnName = "umengEvent")
	private String umengEvent;

	@Override
	public String toString() {
		return "ImgAd{" +
				"id='" + id + '\'' +
				", imgUrl='" + imgUrl + '\'' +
				", backgroundColor='" + backgroundColor + '\'' +
				", targetUrl='" + targetUrl + '\'' +
				", position='" + position + '\'' +
				", umengEvent='" + umengEvent + '\'' +
				'}';
	}

	/**
	 * id is the primary key; saving two ImgAd objects with the same id targets one row.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	/**
	 * backgroundColor is kept as raw text and is not parsed or checked here.
	 */
	public String getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getPosition() {
		return position;
	}
	
	public void setPosition(String position){
		this.position = position;
	}

	/**
	 * umengEvent is stored as given and only returned; this class sends nothing.
	 */
	public String getUmengEvent() {
		return umengEvent;
	}

	public void setUmengEvent(String umengEvent) {
		this.umengEvent = umengEvent;
	}
}
