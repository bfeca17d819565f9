/*
 * Holds one row of the city picker: the name shown to the user, the sort name used for sections
 * and ordering, the area and city codes, a GPS marker flag and a hot flag. It implements
 * ContactItem, so the contact-list widgets can read the display and sort names. The loader, the
 * adapter and the activity read the codes and flags directly. One city can exist as several
 * instances that differ only in sort name, hot flag and marker flag.
 */
package com.talvalio.ui.city;

import com.drarinor.applib.widget.thirdparty.contactlist.ContactItem;

/**
 * 城市数据
 */
public class CityItem implements ContactItem {
	
	/** 显示给用户的城市名称 **/
	private String nickName;

	/** 城市对应的全名，用来拼音 **/
	private String fullName;

	/**是否GPS定位的城市，默认false**/
	private boolean isFlag = false;
	
	/** 是否是热门城市 **/
	private boolean isHot = false;
	
	/** 区号 **/
	private String areaCode;
	/** 城市代码 **/
	private String cityCode;

	/**
	 * 构造器
	 * 
	 * @param nickName
	 *            : 显示给用户的城市名称
	 * @param fullName
	 *            : 城市对应的全名，用来拼音
	 * @param areaCode
	 *            : 区号
	 * @param isFlag
	 *            : 是否有标记，如显示"当前定位"标记
	 * @param isHot
	 * 				是否为热点城市
	 */
	public CityItem(String nickName, String fullName, String areaCode, String cityCode, boolean isFlag, boolean isHot) {
		this.nickName = nickName;
		this.setFullName(fullName);
		// isFlag decides whether the adapter shows the GPS marker on this row.
		this.isFlag = isFlag;
		this.areaCode = areaCode;
		this.cityCode = cityCode;
		this.isHot = isHot;
	}

	/**
	 * The sort name read by the section indexer. For hot copies it starts with the hot marker, and
	 * for the location copy it is the location section label.
	 */
	@Override
	public String getItemFullName() {
		return fullName;
	}

	/**
	 * The text drawn in the row and the name returned to the caller when a row is picked.
	 */
	@Override
	public String getItemNickName() {
		return nickName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public boolean isFlag() {
		return isFlag;
	}

	/**
	 * CityDataLoader calls this to set the location copy's marker after construction.
	 */
	public void setFlag(boolean isFlag) {
		this.isFlag = isFlag;
	}


	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public boolean isHot() {
		return isHot;
	}

	public void setHot(boolean isHot) {
		this.isHot = isHot;
	}

	@Override
	public String toString() {
		return "CityItem{nickName='" + nickName + "', fullName='" + fullName
				+ "', areaCode='" + areaCode + "', cityCode='" + cityCode
				+ "', isFlag=" + isFlag + ", isHot=" + isHot + "}";
	}

}
