/*
 * Maps one driving-licence record to the ORMLite table "DrivingLicense". The record is keyed by a
 * caller-supplied string id and is passed between components through Java serialization. Scores
 * are kept as strings, so any arithmetic against MAX_SCORE needs parsing by the caller. Column
 * names appear twice: once as literals in the @DatabaseField annotations and again as the public
 * COLUMN_ constants at the end. The annotations do not reference those constants, so renaming a
 * column means changing both places. The dlCars list has no @DatabaseField, so ORMLite neither
 * stores nor loads it.
 */
package com.drarinor.chinapost.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "DrivingLicense")
public class DrivingLicense implements Serializable {
	
	/**
	 * Fixed stream version for Java serialization. Changing it makes objects serialized under the
	 * old value fail to deserialize with InvalidClassException. Leaving it unchanged lets added
	 * fields read back with default values.
	 */
	private static final long serialVersionUID = 8501147046060594676L;
	

	/**
	 * 标准12分
	 */
	public final static int MAX_SCORE = 12;
	

	/**
	 * Primary key with id = true but no generatedId, so ORMLite does not assign it. It must be set
	 * before the row is created, and two objects with the same value refer to the same row.
	 */
	@DatabaseField(columnName = "jia_shi_zheng_id" , id = true)
	private String drivingLicenseId;

	
	/**
	 * 驾驶证号码
	 */
	@DatabaseField(columnName = "jia_shi_zheng_num")
	private String jiaShiZhengNum;

	/**
	 * 驾驶人姓名
	 */
	@DatabaseField(columnName = "driver_name")
	private String driverName;

	/**
	 * 档案编号
	 */
	@DatabaseField(columnName = "dang_an_bian_hao")
	private String dangAnBianHao;

	/**
	 * 手机号
	 */
	@DatabaseField(columnName = "cellphone")
	private String cellphone;

	/**
	 * 账号ID
	 */
	@DatabaseField(columnName = "account_id")
	private String accountId;

	/**
	 * 累积记分
	 */
	@DatabaseField(columnName = "score")
	private String score;

	/**
	 * 剩余分
	 */
	@DatabaseField(columnName = "remainScore")
	private String remainScore;
	
	/**
	 * 扣分情况(当前分值)
	 */
	@DatabaseField(columnName = "deductionScore")
	private String deductionScore;

	
	/**
	 * 信息确认
	 */
	@DatabaseField(columnName = "isInfoCorrect")
	private boolean isInfoCorrect;
	
	/**
	 * 手机确认
	 */
	@DatabaseField(columnName = "isTelephoneCorrect")
	private boolean isTelephoneCorrect;
	
	/**
	 * 查询时的车牌前两位
	 */
	@DatabaseField(columnName = "carCode")
	private String carCode;
	
	/**
	 * 查询时的车牌号
	 */
	@DatabaseField(columnName = "carNumber")
	private String carNumber;
	
	/**
	 * 证件类型
	 */
	@DatabaseField(columnName = "checkType")
	private String checkType;
	
	/**
	 * Kept as free text; nothing in this class checks or parses a time format.
	 */
	@DatabaseField(columnName = "updateTime")
	private String updateTime;
	

	/**
	 * Not a column, so each object that ORMLite builds through the implicit no-argument
	 * constructor starts with a new empty list from this initializer, and cars must be attached in
	 * code. It is still written by Java serialization because it is not transient.
	 */
	private List<DlCar> dlCars = new ArrayList<DlCar>();
	
	
	
	
	
	
	public String getDrivingLicenseId() {
		return drivingLicenseId;
	}

	public void setDrivingLicenseId(String drivingLicenseId) {
		this.drivingLicenseId = drivingLicenseId;
	}

	public String getJiaShiZhengNum() {
		return jiaShiZhengNum;
	}

	public void setJiaShiZhengNum(String jiaShiZhengNum) {
		this.jiaShiZhengNum = jiaShiZhengNum;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getDangAnBianHao() {
		return dangAnBianHao;
	}

	public void setDangAnBianHao(String dangAnBianHao) {
		this.dangAnBianHao = dangAnBianHao;
	}

	public String getCellphone() {
		return cellphone;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getRemainScore() {
		return remainScore;
	}

	public void setRemainScore(String remainScore) {
		this.remainScore = remainScore;
	}

	public String getDeductionScore() {
		return deductionScore;
	}

	public void setDeductionScore(String deductionScore) {
		this.deductionScore = deductionScore;
	}

	
	

	/**
	 * The boolean accessors follow the JavaBeans is/set pattern, so the property name drops the
	 * field's own "is" prefix: isInfoCorrect() and setInfoCorrect().
	 */
	public boolean isInfoCorrect() {
		return isInfoCorrect;
	}

	public void setInfoCorrect(boolean isInfoCorrect) {
		this.isInfoCorrect = isInfoCorrect;
	}

	public boolean isTelephoneCorrect() {
		return isTelephoneCorrect;
	}

	public void setTelephoneCorrect(boolean isTelephoneCorrect) {
		this.isTelephoneCorrect = isTelephoneCorrect;
	}

	

	public String getCarCode() {
		return carCode;
	}

	public void setCarCode(String carCode) {
		this.carCode = carCode;
	}

	public String getCarNumber() {
		return carNumber;
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	public String getCheckType() {
		return checkType;
	}

	public void setCheckType(String checkType) {
		this.checkType = checkType;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Returns the held list itself, not a copy, so callers that add or remove cars change this
	 * object.
	 */
	public List<DlCar> getDlCars() {
		return dlCars;
	}

	/**
	 * Stores the given reference as is. After setDlCars(null), getDlCars returns null rather than
	 * an empty list.
	 */
	public void setDlCars(List<DlCar> dlCars) {
		this.dlCars = dlCars;
	}

	
	
	

	@Override
	public String toString() {
		// Lists every field. dlCars is rendered through List.toString, which calls toString on
		// each DlCar in turn.
		return "DrivingLicense{" +
				"drivingLicenseId='" + drivingLicenseId + '\'' +
				", jiaShiZhengNum='" + jiaShiZhengNum + '\'' +
				", driverName='" + driverName + '\'' +
				", dangAnBianHao='" + dangAnBianHao + '\'' +
				", cellphone='" + cellphone + '\'' +
				", accountId='" + accountId + '\'' +
				", score='" + score + '\'' +
				", remainScore='" + remainScore + '\'' +
				", deductionScore='" + deductionScore + '\'' +
				", isInfoCorrect=" + isInfoCorrect +
				", isTelephoneCorrect=" + isTelephoneCorrect +
				", carCode='" + carCode + '\'' +
				", carNumber='" + carNumber + '\'' +
				", checkType='" + checkType + '\'' +
				", updateTime='" + updateTime + '\'' +
				", dlCars=" + dlCars +
				'}';
	}

	/**
	 * 驾驶证表列名
	 */


	/**
	 * 驾驶证ID
	 */
	public static final String COLUMN_JIA_SHI_ZHENG_ID = "jia_shi_zheng_id";
	/**
	 * 驾驶证号码
	 */
	public static final String COLUMN_JIA_SHI_ZHENG_NUM = "jia_shi_zheng_num";
	/**
	 * 驾驶人姓名
	 */
	public static final String COLUMN_DRIVER_NAME = "driver_name";
	/**
	 * 档案编号
	 */
	public static final String COLUMN_DANG_AN_BIAN_HAO = "dang_an_bian_hao";
	/**
	 * 手机号
	 */
	public static final String COLUMN_CELLPHONE = "cellphone";
	/**
	 * 账号ID
	 */
	public static final String COLUMN_ACCOUNT_ID = "account_id";
	/**
	 * 累积记分 
	 */
	public static final String COLUMN_SCORE = "score";
	/**
	 * 剩余分 
	 */
	public static final String COLUMN_REMAIN_SCORE = "remainScore";
	/**
	 * 扣分情况(当前分值)
	 */
	public static final String COLUMN_DEDUCTION_SCORE = "deductionScore";
	/**
	 * 信息确认
	 */
	public static final String COLUMN_IS_INFO_CORRECT = "isInfoCorrect";
	
	/**
	 * 手机确认
	 */
	public static final String COLUMN_IS_TELEPHONE_CORRECT = "isTelephoneCorrect";
	
	/**
	 * 查询时的车牌前两位
	 */
	public static final String COLUMN_CAR_CODE = "carCode";
	/**
	 * 查询时的车牌号
	 */
	public static final String COLUMN_CAR_NUMBER = "carNumber";
	/**
	 * 证件类型
	 */
	public static final String COLUMN_CHECK_TYPE = "checkType";
	
	/**
	 * 更新时间
	 */
	public static final String COLUMN_UPDATE_TIME = "updateTime";
}
