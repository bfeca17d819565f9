package com.drarinor.chinapost.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 订单办理进度的一条记录
 */
@DatabaseTable(tableName = "LpProgress")
public class LpProgress implements Serializable {

	private static final long serialVersionUID = 1L;

	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField(columnName = "order_id")
	private String orderId = "";

	@DatabaseField
	private String uuId = "";

	@DatabaseField
	private String title = "";

	@DatabaseField
	private String time = "";

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setUuId(String uuId) {
		this.uuId = uuId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
