package com.drarinor.chinapost.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "LaissezPasser")
public class LaissezPasser implements Serializable {

	private final static long serialVersionUID = -4959487134776504628L;

	/**
	 * Codes stored in validStat: 1 means the check passed, 0 means it failed with the cause in
	 * validFailRsn, and -1 means not yet checked.
	 */
	public final static int STAT_VALID = 1;
	public final static int STAT_INVALID = 0;
	public final static int STAT_UNVALIDATE = -1;

	/**
	 * Assigned by the database on insert, so it is 0 until the row is created; setBean never
	 * touches it.
	 */
	@DatabaseField(columnName = COLUMN_ID, generatedId = true)
	private int id;

	/**
	 * Identity of the document on the service side. setBean leaves it unchanged, whereas the
	 * LaissezPasser4Renew copy constructor copies it.
	 */
	@DatabaseField(columnName = COLUMN_SRV_ID)
	private String srvId;

	@DatabaseField(columnName = COLUMN_LAISSEZPASSER_NO)
	private String laissezPasserNo;

	@DatabaseField(columnName = COLUMN_FIRST_NAME)
	private String firstName;

	@DatabaseField(columnName = COLUMN_LAST_NAME)
	private String lastName;

	@DatabaseField(columnName = COLUMN_NAME)
	private String name;

	@DatabaseField(columnName = COLUMN_BIRTHDAY)
	private String birthday;

	@DatabaseField(columnName = COLUMN_LAISSEZPASSER_VLD)
	private String laissezPasserVld;

	/**
	 * The field is householdName, but its column, taken from COLUMN_HOUSEHOLD_NAME, is
	 * "household".
	 */
	@DatabaseField(columnName = COLUMN_HOUSEHOLD_NAME)
	private String householdName;

	@DatabaseField(columnName = COLUMN_HOUSEHOLD_CODE)
	private String householdCode;

	@DatabaseField(columnName = COLUMN_HOUSEHOLD_ID)
	private String householdId;

	@DatabaseField(columnName = COLUMN_HOUSEHOLD_CITY_NAME)
	private String householdCityName;

	@DatabaseField(columnName = COLUMN_HOUSEHOLD_PROVINCE_ID)
	private String householdProId;

	@DatabaseField(columnName = COLUMN_HOUSEHOLD_PROVINCE_NAME)
	private String householdProName;

	/**
	 * Defaults to STAT_UNVALIDATE, so a new object reads -1 until a stored value loaded by ORMLite
	 * or a call to setValidStat replaces it.
	 */
	@DatabaseField(columnName = COLUMN_VALID_STAT)
	private int validStat = STAT_UNVALIDATE;

	@DatabaseField(columnName = COLUMN_VALID_FAIL_RSN)
	private String validFailRsn;

	@DatabaseField(columnName = COLUMN_UPDATE_TIME)
	private String updateTime;
	
	
	
	
	

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSrvId() {
		return srvId;
	}

	public void setSrvId(String srvId) {
		this.srvId = srvId;
	}

	public String getLaissezPasserNo() {
		return laissezPasserNo;
	}

	public void setLaissezPasserNo(String laissezPasserNo) {
		this.laissezPasserNo = laissezPasserNo;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getLaissezPasserVld() {
		return laissezPasserVld;
	}

	public void setLaissezPasserVld(String laissezPasserVld) {
		this.laissezPasserVld = laissezPasserVld;
	}

	public String getHouseholdName() {
		return householdName;
	}

	public void setHouseholdName(String householdName) {
		this.householdName = householdName;
	}

	public String getHouseholdCode() {
		return householdCode;
	}

	public void setHouseholdCode(String householdCode) {
		this.householdCode = householdCode;
	}

	public String getHouseholdId() {
		return householdId;
	}

	public void setHouseholdId(String householdId) {
		this.householdId = householdId;
	}

	public String getHouseholdCityName() {
		return householdCityName;
	}

	public void setHouseholdCityName(String householdCityName) {
		this.householdCityName = householdCityName;
	}

	public String getHouseholdProId() {
		return householdProId;
	}

	public void setHouseholdProId(String householdProId) {
		this.householdProId = householdProId;
	}

	public String getHouseholdProName() {
		return householdProName;
	}

	public void setHouseholdProName(String householdProName) {
		this.householdProName = householdProName;
	}

	public int getValidStat() {
		return validStat;
	}

	public void setValidStat(int validStat) {
		this.validStat = validStat;
	}

	public String getValidFailRsn() {
		return validFailRsn;
	}

	public void setValidFailRsn(String validFailRsn) {
		this.validFailRsn = validFailRsn;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Copies the fifteen content fields from bean but not id or srvId, so an already saved row
	 * keeps its key and service id while its data are replaced. For example, if this object has id
	 * 5 and srvId "A" and bean has id 9 and srvId "B", the result keeps 5 and "A" and takes
	 * everything else from bean. A null bean throws NullPointerException at the first getter call.
	 */
	public void setBean(LaissezPasser bean) {
		
		this.laissezPasserNo = bean.getLaissezPasserNo();
		this.firstName = bean.getFirstName();
		this.lastName = bean.getLastName();
		this.name = bean.getName();
		this.birthday = bean.getBirthday();
		this.laissezPasserVld = bean.getLaissezPasserVld();
		this.householdName = bean.getHouseholdName();
		this.householdCode = bean.getHouseholdCode();
		this.householdId = bean.getHouseholdId();
		this.householdCityName = bean.getHouseholdCityName();
		this.householdProId = bean.getHouseholdProId();
		this.householdProName = bean.getHouseholdProName();
		// The validation state is copied as well, so bean's outcome and reason, including an
		// unvalidated -1, replace this object's own.
		this.validStat = bean.getValidStat();
		this.validFailRsn = bean.getValidFailRsn();
		this.updateTime = bean.getUpdateTime();
	}
	
	
	
	

	@Override
	public String toString() {
		// Prints every field, including both ids, with text values in quotes, so a null shows as
		// 'null'.
		return "LaissezPasser{" +
				"id=" + id +
				", srvId='" + srvId + '\'' +
				", laissezPasserNo='" + laissezPasserNo + '\'' +
				", firstName='" + firstName + '\'' +
				", lastName='" + lastName + '\'' +
				", name='" + name + '\'' +
				", birthday='" + birthday + '\'' +
				", laissezPasserVld='" + laissezPasserVld + '\'' +
				", householdName='" + householdName + '\'' +
				", householdCode='" + householdCode + '\'' +
				", householdId='" + householdId + '\'' +
				", householdCityName='" + householdCityName + '\'' +
				", householdProId='" + householdProId + '\'' +
				", householdProName='" + householdProName + '\'' +
				", validStat=" + validStat +
				", validFailRsn='" + validFailRsn + '\'' +
				", updateTime='" + updateTime + '\'' +
				'}';
	}


	/* Database Table */
	
	/**
	 * ID
	 */
	public final static String COLUMN_ID = "id";

	/**
	 * 时间
	 */
	public final static String COLUMN_UPDATE_TIME = "updateTime";

	/**
	 * 用户证件唯一ID
	 */
	public final static String COLUMN_SRV_ID = "srvId";

	/**
	 * 往来港澳通行证编号
	 */
	public final static String COLUMN_LAISSEZPASSER_NO = "laissezPasserNo";

	/**
	 * 名字
	 */
	public final static String COLUMN_FIRST_NAME = "firstName";

	/**
	 * 姓氏
	 */
	public final static String COLUMN_LAST_NAME = "lastName";

	/**
	 * 持证人姓名
	 */
	public final static String COLUMN_NAME = "name";

	/**
	 * 出生日期
	 */
	public final static String COLUMN_BIRTHDAY = "birthday";

	/**
	 * 有效期至
	 */
	public final static String COLUMN_LAISSEZPASSER_VLD = "laissezPasserVld";

	/**
	 * 户籍详址
	 */
	public final static String COLUMN_HOUSEHOLD_NAME = "household";

	/**
	 * 邮政编码
	 */
	public final static String COLUMN_HOUSEHOLD_CODE = "householdCode";

	/**
	 * 户籍所在区县ID
	 */
	public final static String COLUMN_HOUSEHOLD_ID = "householdId";

	/**
	 * 户籍所在区县
	 */
	public final static String COLUMN_HOUSEHOLD_CITY_NAME = "householdCityName";

	/**
	 * 户籍所在省ID
	 */
	public final static String COLUMN_HOUSEHOLD_PROVINCE_ID = "householdProId";

	/**
	 * 户籍所在省
	 */
	public final static String COLUMN_HOUSEHOLD_PROVINCE_NAME = "householdProName";
	
	/**
	 * 验证状态
	 */
	public final static String COLUMN_VALID_STAT = "validStat";
	
	/**
	 * 验证失败原因
	 */
	public final static String COLUMN_VALID_FAIL_RSN = "validFailRsn";
}
