package com.drarinor.chinapost.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 个人帐号
 */
@DatabaseTable(tableName = "Account")
public class Account {

	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField
	private String accountId = "";

	@DatabaseField
	private String name = "";

	@DatabaseField
	private String phone = "";

	@DatabaseField
	private String sex = "";

	@DatabaseField
	private String location = "";

	@DatabaseField
	private String headImage = "";

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getHeadImage() {
		return headImage;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}
}
