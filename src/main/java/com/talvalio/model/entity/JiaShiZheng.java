/*
 * Maps one ORMLite row of the table "JiaShiZheng", keyed by jiaShiZhengId, and carries an
 * in-memory list of JiaShiZhengCar objects alongside it. Every persisted column is a String,
 * including the score fields and the two correctness flags whose accepted value is the constant
 * "1". The list has no @DatabaseField, so ORMLite neither stores nor loads it; it travels only
 * with the object, including through Java serialization. Two static helpers check candidate
 * numbers by trimmed length alone before they are set.
 */
package com.talvalio.model.entity;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "JiaShiZheng")
public class JiaShiZheng implements Serializable{

	/** 驾驶证满分 */
	public static final int MAX_SCORE = 12;
	
	/**
	 * Column names for the annotations below; changing one points its field at a different column
	 * of existing tables.
	 */
	public static final String COLUMN_ACCOUNT_ID = "account_id";
	public static final String COLUMN_JIA_SHI_ZHENG_ID = "jia_shi_zheng_id";
	public static final String COLUMN_IS_TELEPHONE_CORRECT = "isTelephoneCorrect";
	public static final String COLUMN_IS_INFO_CORRECT = "isInfoCorrect";
	public static final String COLUMN_DRIVER_NAME = "driver_name";
	
	public static final String COLUMN_DANG_AN_BIAN_HAO = "dang_an_bian_hao";
	public static final String COLUMN_JIA_SHI_ZHENG_NUM = "jia_shi_zheng_num";
	public static final String COLUMN_SCORE = "score";
	public static final String COLUMN_REMAIN_SCORE = "remainScore";
	public static final String COLUMN_DEDUCTION_SCORE = "deductionScore";
	/**
	 * Value meaning correct for isTelephoneCorrect and isInfoCorrect; since those are strings,
	 * compare with TELEPHONE_CORRECT.equals(value), which is false for null.
	 */
	public static final String TELEPHONE_CORRECT = "1";
	public static final String INFO_CORRECT = "1";
	
	public static final String COLUMN_CELLPHONE = "cellphone";
	public static final String COLUMN_CARID = "car_id";
	public static final String COLUMN_CHECK_TYPE = "checkType";
	public static final String COLUMN_CAR_CODE = "carCode";
	public static final String COLUMN_CAR_NUMBER = "carNumber";
	
	/**
	 * Fixed so serialized objects stay readable; the car list is serialized too, so every
	 * JiaShiZhengCar in it has to be Serializable or writing the object throws
	 * NotSerializableException.
	 */
	private static final long serialVersionUID = 8501147046060594676L;
	
	/**
	 * Primary key; ORMLite finds and replaces rows by this value.
	 */
	@DatabaseField(columnName = COLUMN_JIA_SHI_ZHENG_ID, id = true)
	private String jiaShiZhengId;
	
	@DatabaseField(columnName = COLUMN_JIA_SHI_ZHENG_NUM)
	private String jiaShiZhengNum;
	@DatabaseField(columnName = COLUMN_DRIVER_NAME)
	private String driverName;
	
	@DatabaseField(columnName = COLUMN_DANG_AN_BIAN_HAO)
	private String dangAnBianHao;
	@DatabaseField(columnName = COLUMN_CELLPHONE)
	private String cellphone;
	
	@DatabaseField(columnName = COLUMN_CARID)
	private String carId;
	
	@DatabaseField(columnName = COLUMN_ACCOUNT_ID)
	private String accountId;
	/**
	 * Scores are stored as text, and this class does not check them against MAX_SCORE or against
	 * each other.
	 */
	@DatabaseField(columnName = COLUMN_SCORE)
	private String score;
	@DatabaseField(columnName = COLUMN_REMAIN_SCORE)
	private String remainScore;
	@DatabaseField(columnName = COLUMN_DEDUCTION_SCORE)
	private String deductionScore;
	/** 信息是否正确-1为正确*/
	@DatabaseField(columnName = COLUMN_IS_INFO_CORRECT)
	private String isInfoCorrect;
	/** 手机号是否正确-1为正确*/
	@DatabaseField(columnName = COLUMN_IS_TELEPHONE_CORRECT)
	private String isTelephoneCorrect;
	
	@DatabaseField(columnName = COLUMN_CAR_CODE)
	private String carCode;
	@DatabaseField(columnName = COLUMN_CAR_NUMBER)
	private String carNumber;
	
	@DatabaseField(columnName = COLUMN_CHECK_TYPE)
	private String checkType;
	
	/**
	 * Created once and never replaced, so getJiaShiZhengCarList never returns null.
	 */
	private List<JiaShiZhengCar>jiaShiZhengCarList = new ArrayList<JiaShiZhengCar>();

	public String getJiaShiZhengId() {
		return jiaShiZhengId;
	}

	public void setJiaShiZhengId(String jiaShiZhengId) {
		this.jiaShiZhengId = jiaShiZhengId;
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

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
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

	public String getJiaShiZhengNum() {
		return jiaShiZhengNum;
	}

	public void setJiaShiZhengNum(String jiaShiZhengNum) {
		this.jiaShiZhengNum = jiaShiZhengNum;
	}

	/**
	 * Returns the live list, so a caller's add or remove changes this object's cars directly.
	 */
	public List<JiaShiZhengCar> getJiaShiZhengCarList() {
		return jiaShiZhengCarList;
	}

	public void setJiaShiZhengCarList(List<JiaShiZhengCar> jiaShiZhengCarList) {
		// Copies into the existing list instead of keeping the caller's reference; passing null
		// throws NullPointerException after the list is already cleared, and passing the list from
		// getJiaShiZhengCarList empties it, because clear runs before addAll reads it.
		this.jiaShiZhengCarList.clear();
		this.jiaShiZhengCarList.addAll(jiaShiZhengCarList);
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

	public String getIsInfoCorrect() {
		return isInfoCorrect;
	}

	public void setIsInfoCorrect(String isInfoCorrect) {
		this.isInfoCorrect = isInfoCorrect;
	}

	public String getIsTelephoneCorrect() {
		return isTelephoneCorrect;
	}

	public void setIsTelephoneCorrect(String isTelephoneCorrect) {
		this.isTelephoneCorrect = isTelephoneCorrect;
	}

	public String getCarCode() {
		return carCode;
	}

	public void setCarCode(String carCode) {
		this.carCode = carCode;
	}
	
	public String getCarNumber(){
		return carNumber;
	}
	
	public void setCarNumber(String carNumber){
		this.carNumber = carNumber;
	}

	public String getCheckType() {
		return checkType;
	}

	public void setCheckType(String checkType) {
		this.checkType = checkType;
	}

	@Override
	public String toString() {
		// Lists every column field but not the car list.
		return "JiaShiZheng [jiaShiZhengId=" + jiaShiZhengId
				+ ", jiaShiZhengNum=" + jiaShiZhengNum + ", driverName="
				+ driverName + ", dangAnBianHao=" + dangAnBianHao
				+ ", cellphone=" + cellphone + ", carId=" + carId
				+ ", accountId=" + accountId + ", score=" + score
				+ ", remainScore=" + remainScore + ", deductionScore="
				+ deductionScore + ", isInfoCorrect=" + isInfoCorrect
				+ ", isTelephoneCorrect=" + isTelephoneCorrect + ", carCode="
				+ carCode + ", carNumber=" + carNumber + ", checkType=" + checkType
				+ "]";
	}
	
	/**
	 * 档案编号是否有效
	 */
	public static boolean isDocNoValid(String docNo) {
		// TextUtils.isEmpty rejects null and "", and trimming drops outer spaces before counting:
		// " 123456789012 " passes, while twelve spaces give length 0 and fail. Only the length is
		// checked, so any twelve characters pass.
		return !TextUtils.isEmpty(docNo) && docNo.trim().length() == 12;
		
	}
	
	/**
	 * 驾驶证编号是否有效
	 */
	public static boolean isJSZNoValid(String JSZNo) {
		// Same rule with length 18 after trimming; inner spaces count, so an 18-character string
		// containing spaces also passes.
		return !TextUtils.isEmpty(JSZNo) && JSZNo.trim().length() == 18;
		
	}
	
}
