package com.drarinor.chinapost.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆
 */
@DatabaseTable(tableName = "Car")
public class Car {

	@DatabaseField(columnName = "car_id", id = true)
	private String carId = "";

	@DatabaseField
	private String carType = "";

	// 车牌
	@DatabaseField
	private String carnumber = "";

	// 车架号
	@DatabaseField
	private String carcode = "";

	// 发动机号
	@DatabaseField
	private String enginenumber = "";

	@DatabaseField
	private String createTime = "";

	// 车辆信息是否正确
	@DatabaseField
	private boolean carCorrect;

	@DatabaseField
	private String drivingLicenseId = "";

	private DrivingLicense drivingLicense;

	private List<Violation> violations = new ArrayList<Violation>();

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getCarnumber() {
		return carnumber;
	}

	public void setCarnumber(String carnumber) {
		this.carnumber = carnumber;
	}

	public String getCarcode() {
		return carcode;
	}

	public void setCarcode(String carcode) {
		this.carcode = carcode;
	}

	public String getEnginenumber() {
		return enginenumber;
	}

	public void setEnginenumber(String enginenumber) {
		this.enginenumber = enginenumber;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public boolean isCarCorrect() {
		return carCorrect;
	}

	public void setCarCorrect(boolean carCorrect) {
		this.carCorrect = carCorrect;
	}

	public String getDrivingLicenseId() {
		return drivingLicenseId;
	}

	public void setDrivingLicenseId(String drivingLicenseId) {
		this.drivingLicenseId = drivingLicenseId;
	}

	public DrivingLicense getDrivingLicense() {
		return drivingLicense;
	}

	public void setDrivingLicense(DrivingLicense drivingLicense) {
		this.drivingLicense = drivingLicense;
	}

	public List<Violation> getViolations() {
		return violations;
	}

	public void setViolations(List<Violation> violations) {
		this.violations = violations;
	}
}
