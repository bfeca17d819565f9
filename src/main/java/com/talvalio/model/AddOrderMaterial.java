/*
 * Describes one input item of an order form, identified by propertyName, with raw length bounds, a
 * rule flag, a tip and the entered value. Callers find out which field an item is through the
 * is... predicates, each an exact, case-sensitive comparison of a fixed string against
 * propertyName. They read the numeric bounds through getMin and getMax, which convert the stored
 * strings and supply defaults.
 */
package com.talvalio.model;

import com.drarinor.applib.util.NumberUtil;

import java.io.Serializable;

public class AddOrderMaterial implements Serializable{
	
	public String propertyName;
	private String minLength ;
	private String maxLength;
	private String rule ;
	public String tip;
	public String value;
	/**驾驶证主页面**/
	public static final String PROPERTY_NAME_JSZ_HOME_PAGE ="MajorViolation";
	/**驾驶证副页面**/
	public static final String PROPERTY_NAME_JSZ_SECOND_PAGE ="MajorSecondViolation";
	
	/**行驶证主页面**/
	public static final String PROPERTY_NAME_XSZ_HOME_PAGE ="DrivingLicense";
	/**行驶证副页面**/
	public static final String PROPERTY_NAME_XSZ_SECOND_PAGE ="DrivingSecondLicense";

	/**
	 * Converts minLength with NumberUtil.toInt, passing 1 as the default, so a stored "6" gives 6.
	 */
	public int getMin() {
		return NumberUtil.toInt(minLength, 1);
	}

	public int getMax() {
		// Same conversion for maxLength, with 100 as the default.
		return  NumberUtil.toInt(maxLength, 100);
	}

	/**是否车辆发动机**/
	public boolean isEngineNumber(){
		// Comparing from the literal side means a null propertyName gives false instead of
		// throwing; every predicate below follows this form.
		return "CarDriveLen".equals(propertyName);
	}
	
	//车辆车架号
	public boolean isCarCode(){
		return "CarCodeLen".equals(propertyName);
	}
	/**驾驶证条形码*/
	public boolean isJszTiaoXingMa(){
		return "JiaShiZhengTiaoXingMaLen".equals(propertyName);
	}
	
	public boolean isXszDangAnBianHao(){
		return "XingShiZhengHaoLen".equals(propertyName);
	}
	public boolean isXszTiaoXingMa(){
		return "TiaoXingMaLen".equals(propertyName);
	}
	public boolean isCarRegisterPhoneNumber(){
		return "CarOwnerPhoneLen".equals(propertyName);
	}
	
	public boolean isXszHomePage(){
		return PROPERTY_NAME_XSZ_HOME_PAGE.equals(propertyName);
	}
	
	public boolean isXszSecondPage(){
		return PROPERTY_NAME_XSZ_SECOND_PAGE.equals(propertyName);
	}
	
	public boolean isJszHomePage(){
		return PROPERTY_NAME_JSZ_HOME_PAGE.equals(propertyName);
	}
	public boolean isJszSecondPage(){
		return PROPERTY_NAME_JSZ_SECOND_PAGE.equals(propertyName);
	}
	public boolean isOwnerName(){
		return "CarOwnerLen".equals(propertyName);
	}
	public boolean isOwnerCellphone(){
		return "FilePhoneLen".equals(propertyName);
	}
	public boolean isJszNumber(){
		return "JashiZhengHaoLen".equals(propertyName);
	}
	
	public boolean isJszDangAnBianHao(){
		return "DanganBianHaoLen".equals(propertyName);
	}
	
	
	public boolean isRequire(){
		// Only the exact string "0" marks the item optional; null, empty or any other rule counts
		// as required.
		return ! "0".equals(rule);
	}
}
