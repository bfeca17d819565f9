/*
 * Maps an auto-numbered identity-card row to the ORMLite table "IdCard" with two text columns. The
 * mapping is crossed: the number field is stored in column "no" and the name field in column
 * "number". Queries by column name must follow these constants, not the field names.
 */
package com.drarinor.chinapost.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "IdCard")
public class IdCard {
	
	private final static String COLUMN_NUMBER = "number";
	private final static String COLUMN_NO = "no";

	/**
	 * Assigned by the database on insert; it stays 0 on objects not yet created.
	 */
	@DatabaseField(generatedId = true)
	int id;
	
	@DatabaseField(columnName = COLUMN_NO)
	String number;
	
	@DatabaseField(columnName = COLUMN_NUMBER)
	String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "IdCard{" +
				"id=" + id +
				", number='" + number + '\'' +
				", name='" + name + '\'' +
				'}';
	}
}
