/*
 * Maps one coupon row of the ORMLite table "Coupon" to a Serializable object and adds derived
 * checks on the stored text. Every column is a String except the Boolean overdue flag, and the id
 * column is the primary key. isValid and getCouponType interpret the raw state and type codes, so
 * callers get a boolean and an enum instead of comparing strings. isSelected has no
 * @DatabaseField, so it is never written to the table and exists only in memory or in serialized
 * copies.
 */
package com.talvalio.model.entity;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 优惠券实体类
 */
@DatabaseTable(tableName = "Coupon")
public class Coupon implements Serializable {

	public static final String COLUMN_COUPON_ID = "coupon_id";
	public static final String COLUMN_COUPON_INSERT_TIME = "coupon_insert_time";
	public static final String COLUMN_COUPON_STATE = "coupon_state";
	public static final String COLUMN_COUPON_AMOUNT = "coupon_amount";
	public static final String COLUMN_COUPON_VALIDTIME = "coupon_validtime";
	public static final String COLUMN_COUPON_ICONURL = "coupon_iconurl";
	public static final String COLUMN_COUPON_TITLE = "coupon_title";
	public static final String COLUMN_COUPON_DES = "coupon_des";
	public static final String COLUMN_COUPON_TYPE = "coupon_type";
	public static final String COLUMN_COUPON_IS_OVERDUE_FLAG = "coupon_is_OverDueFlag";
	public static final String COLUMN_COUPON_DISCOUNT_DES = "coupon_discountDes";
	public static final String COLUMN_COUPON_BIZ_URL = "coupon_bizUrl";
	/**
	 * Fixed so serialized Coupon objects stay readable after compatible field changes; isSelected
	 * is not transient, so it is serialized even though it is not a column.
	 */
	private static final long serialVersionUID = -2429717866028376337L;
	/** 优惠券id */
	@DatabaseField(columnName = COLUMN_COUPON_ID, id = true)
	private String id;
	/** 插入优惠券的时间 */
	@DatabaseField(columnName = COLUMN_COUPON_INSERT_TIME)
	private String insertTime;
	/** 优惠券状态（可用为1） */
	@DatabaseField(columnName = COLUMN_COUPON_STATE)
	private String state;
	/** 优惠券金额 */
	@DatabaseField(columnName = COLUMN_COUPON_AMOUNT)
	private String amount;
	/** 优惠券有效时间 */
	@DatabaseField(columnName = COLUMN_COUPON_VALIDTIME)
	private String validtime;
	/** 优惠券图标的URL */
	@DatabaseField(columnName = COLUMN_COUPON_ICONURL)
	private String iconurl;
	/** 优惠券标题 */
	@DatabaseField(columnName = COLUMN_COUPON_TITLE)
	private String title;
	/** 优惠券描述 */
	@DatabaseField(columnName = COLUMN_COUPON_DES)
	private String des;
	/** 优惠券类型 */
	@DatabaseField(columnName = COLUMN_COUPON_TYPE)
	private String type;
	/** 是否过期 */
	@DatabaseField(columnName = COLUMN_COUPON_IS_OVERDUE_FLAG)
	private Boolean isOverDueFlag;
	/** 优惠券折扣描述 */
	@DatabaseField(columnName = COLUMN_COUPON_DISCOUNT_DES)
	private String discountDes;

	/**
	 * 该优惠券是否选中
	 */
	private boolean isSelected;
	/**
	 * 该优惠券的点击事件的链接
	 */
	@DatabaseField(columnName = COLUMN_COUPON_BIZ_URL)
	private String bizUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getValidtime() {
		return validtime;
	}

	public void setValidtime(String validtime) {
		this.validtime = validtime;
	}

	public String getIconurl() {
		return iconurl;
	}

	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getBizUrl() {
		return bizUrl;
	}

	public void setBizUrl(String bizUrl) {
		this.bizUrl = bizUrl;
	}

	/**
	 * 优惠券的bizurl是否为空
	 */
	public boolean getBizUrlIsEmpty() {
		// TextUtils.isEmpty is true for null or a zero-length string, so a bizUrl of a single
		// space counts as present.
		return TextUtils.isEmpty(bizUrl);
	}

	/**
	 * 优惠券类型 type:0-通用，1-适用违章支付，2-适用车辆年审
	 */
	@Deprecated
	public String getType() {
		// Returns the raw type code that getCouponType turns into an enum.
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setIsOverDueFlag(Boolean isOverDueFlag) {
		this.isOverDueFlag = isOverDueFlag;
	}

	/**
	 * Boxed and null until set or loaded, so unboxing it straight into an if throws
	 * NullPointerException.
	 */
	public Boolean getIsOverDueFlag() {
		return isOverDueFlag;
	}

	public void setDiscountDes(String discountDes) {
		this.discountDes = discountDes;
	}

	public String getDiscountDes() {
		return discountDes;
	}

	public String getInsertTime() {
		return insertTime;
	}

	public void setInsertTime(String insertTime) {
		this.insertTime = insertTime;
	}

	@Override
	public String toString() {
		// Leaves out insertTime, discountDes and bizUrl; null fields print as the text null.
		return "Coupon [id=" + id + ", state=" + state + ", amount=" + amount
				+ ", validtime=" + validtime + ", iconurl=" + iconurl
				+ ", title=" + title + ", des=" + des + ", type=" + type
				+ ", isOverDueFlag=" + isOverDueFlag + ", isSelected="
				+ isSelected + "]";
	}

	/**
	 * 优惠券是否可用
	 * 
	 * @return 可用：true 不可用：false
	 */
	public boolean isValid() {
		// Only the exact string "1" counts as usable: null, "0" or " 1" give false, and calling
		// equals on the literal keeps a null state from throwing.
		return "1".equals(state);
	}

	/**
	 * 优惠券的种类的枚举
	 */
	public static enum CouponType {
		/** 通用 */
		COMMON,
		/** 适用违章支付 */
		VIOLATION,
		/** 适用车辆年检 */
		NIAN_JIAN,
		/** 换证 */
		HUANG_ZHENG,
		/** 补证 */
		BU_ZHENG,
		/** 罚款 */
		FA_KUAN,
		/** 闪付 */
		SHAN_PAY,
		/** 油卡 */
		YOU_KA,
		/** 年卡 */
		NIAN_KA,
		/** 适用车辆年审 */
		NIAN_SHEN,
		/** 充值 */
		CHONG_ZHI,

		/**
		 * Fallback that getCouponType returns for every code it does not map.
		 */
		OTHER;
	}

	/**
	 * 获得优惠券的种类 type:0-通用，1-适用违章支付，2-适用车辆年审
	 */
	public CouponType getCouponType() {
		// Each branch compares a literal with type, so a null type reaches OTHER without throwing;
		// for example "2" yields NIAN_SHEN rather than NIAN_JIAN, and "3" yields OTHER.
		if ("0".equals(type)) {
			return CouponType.COMMON;
		}
		else if ("1".equals(type)) {
			return CouponType.VIOLATION;
		}
		else if ("2".equals(type)) {
			return CouponType.NIAN_SHEN;
		}
		else {
			return CouponType.OTHER;
		}
	}
}
