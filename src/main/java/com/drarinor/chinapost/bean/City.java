package com.drarinor.chinapost.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 市
 */
@DatabaseTable(tableName = "City")
public class City {

	@DatabaseField(id = true)
	private String id = "";

	@DatabaseField
	private String name = "";

	@DatabaseField
	private String ename = "";

	@DatabaseField
	private String provinceId = "";

	@DatabaseField
	private String provinceName = "";

	@DatabaseField
	private String areaCode = "";

	@DatabaseField
	private String carPrefix = "";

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

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public void setCarPrefix(String carPrefix) {
		this.carPrefix = carPrefix;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
