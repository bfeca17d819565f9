package com.drarinor.chinapost.bean;

import com.drarinor.chinapost.bean.LpOrderStatus.StautsType;
import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "LpOrder")
public class LpOrder implements Serializable {
	
	/**
	 * Fixed stream version for Java serialization; objects written under a different value fail to
	 * read back with InvalidClassException.
	 */
	private static final long serialVersionUID = 6950937643477762784L;
	
	@DatabaseField(columnName = COLUMN_ID, generatedId = true)
	private int id;

	@DatabaseField(columnName = COLUMN_ORDER_ID)
	private String orderId = "";

	@DatabaseField(columnName = COLUMN_ORDER_TITLE)
	private String orderTitle = "";

	@DatabaseField(columnName = COLUMN_ORDER_TYPR)
	private String orderType;

	@DatabaseField(columnName = COLUMN_ORDER_TYPR_NAME)
	private String orderTypeName = "";

	@DatabaseField(columnName = COLUMN_ORDER_ICON)
	private String orderIcon = "";

	@DatabaseField(columnName = COLUMN_CREATE_TIME)
	private String createTime = "";

	/**
	 * ORMLite stores an enum by its constant name by default, so rows saved under a StautsType
	 * name that is later renamed no longer match any constant. New orders start as ORDER_DEFAULT.
	 */
	@DatabaseField(columnName = COLUMN_STATUS)
	private StautsType status = StautsType.ORDER_DEFAULT;

	// ProgressStatus stored as JSON
	@DatabaseField(columnName = COLUMN_PROGRESS_STATUS)
	private String progress = "";

	@DatabaseField(columnName = COLUMN_ORDER_AMOUNT)
	private String orderAmount = "";

	@DatabaseField(columnName = COLUMN_FILTER_TYPE)
	private String filterType = "";
	
	@DatabaseField(columnName = COLUMN_STATUS_NAME)
	private String statusName = "";

	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderTitle() {
		return orderTitle;
	}

	public void setOrderTitle(String orderTitle) {
		this.orderTitle = orderTitle;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getOrderTypeName() {
		return orderTypeName;
	}

	public void setOrderTypeName(String orderTypeName) {
		this.orderTypeName = orderTypeName;
	}

	public String getOrderIcon() {
		return orderIcon;
	}

	public void setOrderIcon(String orderIcon) {
		this.orderIcon = orderIcon;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public StautsType getStatus() {
		return status;
	}

 	public void setStatus(StautsType status) {
		this.status = status;
	}

	/**
	 * Parses the stored JSON on every call and returns a new object each time. Changes to the
	 * returned ProgressStatus are lost unless passed back through setProgress.
	 */
	public ProgressStatus getProgress() {
		Gson gson = new Gson();
		return gson.fromJson(progress, ProgressStatus.class);
	}

	/**
	 * Replaces the stored text with Gson's JSON form of progStatus. A null argument is written as
	 * the text null, which getProgress reads back as null.
	 */
	public void setProgress(ProgressStatus progStatus) {
		Gson gson = new Gson();
		this.progress = gson.toJson(progStatus);
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}

	public String getFilterType() {
		return filterType;
	}

	public void setFilterType(String filterType) {
		this.filterType = filterType;
	}
	
	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	@Override
	public String toString() {
		// Shows progress as the raw stored JSON, not as a parsed ProgressStatus.
		return "LpOrder{" +
				"id=" + id +
				", orderId='" + orderId + '\'' +
				", orderTitle='" + orderTitle + '\'' +
				", orderType='" + orderType + '\'' +
				", orderTypeName='" + orderTypeName + '\'' +
				", orderIcon='" + orderIcon + '\'' +
				", createTime='" + createTime + '\'' +
				", status=" + status +
				", progress='" + progress + '\'' +
				", orderAmount='" + orderAmount + '\'' +
				", filterType='" + filterType + '\'' +
				", statusName='" + statusName + '\'' +
				'}';
	}

	public final static String COLUMN_ID = "id";

	public final static String COLUMN_ORDER_ID = "order_id";

	public final static String COLUMN_ORDER_TITLE = "order_title";

	public final static String COLUMN_ORDER_TYPR = "order_type";

	public final static String COLUMN_ORDER_TYPR_NAME = "orderTypeName";

	public final static String COLUMN_ORDER_ICON = "orderIcon";

	public final static String COLUMN_CREATE_TIME = "createTime";

	public final static String COLUMN_STATUS = "status";

	public final static String COLUMN_PROGRESS_STATUS = "progressStatus";

	public final static String COLUMN_ORDER_AMOUNT = "orderAmount";

	/**
	 * The column for filterType is named "FilerType", so queries must use this constant rather
	 * than a name built from the field.
	 */
	public final static String COLUMN_FILTER_TYPE = "FilerType";
	
	public final static String COLUMN_STATUS_NAME = "statusName";
	
	
}
