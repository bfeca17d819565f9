/*
 * Maps one points-record row of the ORMLite table "IntegralRecord"; the three text columns start
 * as empty strings and the integer id is generated by the database.
 */
package com.talvalio.model.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 积分记录明细表实体类
 */
@DatabaseTable(tableName="IntegralRecord")
public class IntegralRecord {

	public static final String COLUMN_ID = "id";
	public static final String COLUMN_POINTS_CONTENT = "points_content";
	public static final String COLUMN_POINTS_TIME = "points_time";
	public static final String COLUMN_POINTS_TIP = "points_tip";

	/**
	 * generatedId means the database assigns the key on insert; until then id stays 0, and ORMLite
	 * writes the new key back into this field after creation.
	 */
	@DatabaseField(generatedId = true, columnName = COLUMN_ID)
	private int id;
	/**
	 * 积分内容,比如 ＋10
	 */
	@DatabaseField(columnName = COLUMN_POINTS_CONTENT)
	private String pointsContent = "";
	/**
	 * 积分产生获得时间
	 */
	@DatabaseField(columnName = COLUMN_POINTS_TIME)
	private String pointsTime = "";
	/**
	 * 积分提示
	 */
	@DatabaseField(columnName = COLUMN_POINTS_TIP)
	private String pointsTip = "";

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * A newly built record returns "" instead of null from these getters until a setter or a load
	 * changes the value.
	 */
	public String getPointsContent() {
		return pointsContent;
	}

	public void setPointsContent(String pointsContent) {
		this.pointsContent = pointsContent;
	}

	public String getPointsTime() {
		return pointsTime;
	}

	public void setPointsTime(String pointsTime) {
		this.pointsTime = pointsTime;
	}

	public String getPointsTip() {
		return pointsTip;
	}

	public void setPointsTip(String pointsTip) {
		this.pointsTip = pointsTip;
	}

	@Override
	public String toString() {
		return "IntegralRecord{" +
				"id=" + id +
				", pointsContent='" + pointsContent + '\'' +
				", pointsTime='" + pointsTime + '\'' +
				", pointsTip='" + pointsTip + '\'' +
				'}';
	}
}
