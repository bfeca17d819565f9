package com.drarinor.chinapost.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 签注城市（户籍所在地）
 */
@DatabaseTable(tableName = "LpHouseHold")
public class LpHouseHold implements Serializable {

	private static final long serialVersionUID = 1L;

	@DatabaseField(id = true)
	private String id = "";

	@DatabaseField
	private String cityId = "";

	@DatabaseField
	private String cityName = "";

	@DatabaseField
	private String provinceId = "";

	@DatabaseField
	private String provinceName = "";

	@DatabaseField
	private String areaCode = "";

	@DatabaseField
	private String bizCode = "";

	@DatabaseField
	private String updateTime = "";

	public void setId(String id) {
		this.id = id;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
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

	public String getBizCode() {
		return bizCode;
	}

	public void setBizCode(String bizCode) {
		this.bizCode = bizCode;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
