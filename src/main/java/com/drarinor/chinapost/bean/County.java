package com.drarinor.chinapost.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 县/区
 */
@DatabaseTable(tableName = "County")
public class County {

	@DatabaseField(id = true)
	private String id = "";

	@DatabaseField
	private String name = "";

	@DatabaseField
	private String ename = "";

	@DatabaseField
	private String provinceId = "";

	@DatabaseField
	private String cityId = "";

	@DatabaseField
	private String updateTime = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setEname(String ename) {
		this.ename = ename;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
