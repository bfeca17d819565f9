package com.drarinor.chinapost.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 车辆违章的更新信息
 */
@DatabaseTable(tableName = "ViolationUpdateInfo")
public class ViolationUpdateInfo {

	@DatabaseField(columnName = "car_id", id = true)
	private String carId = "";

	// 请求时间
	@DatabaseField
	private String reqTime = "";

	// 服务端的违章更新时间
	@DatabaseField
	private String udpateTime = "";

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public void setReqTime(String reqTime) {
		this.reqTime = reqTime;
	}

	public String getUdpateTime() {
		return udpateTime;
	}

	public void setUdpateTime(String udpateTime) {
		this.udpateTime = udpateTime;
	}
}
