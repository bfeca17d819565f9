package com.drarinor.chinapost.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 订单的收件地址
 */
@DatabaseTable(tableName = "OrderDeliveryAddr")
public class OrderDeliveryAddr implements Serializable {

	private static final long serialVersionUID = 1L;

	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField(columnName = "order_id")
	private String orderId = "";

	@DatabaseField
	private String uuId = "";

	@DatabaseField
	private String name = "";

	@DatabaseField
	private String telephone = "";

	@DatabaseField
	private String provinceId = "";

	@DatabaseField
	private String cityId = "";

	@DatabaseField
	private String countyId = "";

	@DatabaseField
	private String detailAddress = "";

	@DatabaseField
	private String fullAddress = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getFullAddress() {
		return fullAddress;
	}

	public void setFullAddress(String fullAddress) {
		this.fullAddress = fullAddress;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setUuId(String uuId) {
		this.uuId = uuId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setCountyId(String countyId) {
		this.countyId = countyId;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}
}
