/*
 * City entry for the contact-list widget: as a ContactItem it hands the widget its full and short
 * names through getItemFullName and getItemNickName, and also carries the province and city codes,
 * a boolean flag and an arbitrary attached object.
 */
package com.drarinor.chinapost.bean;

import com.drarinor.applib.widget.thirdparty.contactlist.ContactItem;

public class CityItem implements ContactItem {
	private String nickName;
	private String fullName;
	private String areaCode;//省份代码
	private String cityCode;//城市编号
	private boolean isFlag = false;

	/**
	 * Any object the caller wants to keep with this city; null until setSerializableBean is
	 * called.
	 */
	private Object serializableBean=null;

	/**
	 * The constructor sets every field, including isFlag, so its false initialiser only matters to
	 * code that reads the field before this runs.
	 */
	public CityItem(String nickName, String fullName, String areaCode,String cityCode, boolean isFlag) {
		this.nickName = nickName;
		setFullName(fullName);
		this.isFlag = isFlag;
		this.areaCode=areaCode;
		this.cityCode=cityCode;
	}


	/**
	 * The widget reads the same fullName and nickName values that getFullName and getNickName
	 * return.
	 */
	@Override
	public String getItemFullName() {
		return fullName;
	}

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

	public Object getSerializableBean() {
		return serializableBean;
	}

	public void setSerializableBean(Object serializableBean) {
		this.serializableBean = serializableBean;
	}

	@Override
	public String toString() {
		return "CityItem{" +
				"nickName='" + nickName + '\'' +
				", fullName='" + fullName + '\'' +
				", areaCode='" + areaCode + '\'' +
				", cityCode='" + cityCode + '\'' +
				", isFlag=" + isFlag +
				", serializableBean=" + serializableBean +
				'}';
	}
}
