package com.drarinor.chinapost.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 通行证的一条办理订单记录
 */
public class LpOrderRecord {

	private String orderId = "";
	private String orderTitle = "";
	private String createTime = "";
	private String status = "";
	private String statusName = "";
	private List<LpRenewItem> lpRenewItems = new ArrayList<LpRenewItem>();

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getOrderTitle() {
		return orderTitle;
	}

	public void setOrderTitle(String orderTitle) {
		this.orderTitle = orderTitle;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public void setLpRenewItems(List<LpRenewItem> lpRenewItems) {
		this.lpRenewItems = lpRenewItems;
	}

	/**
	 * 签注项摘要，如“香港，一次；澳门，一次”
	 */
	public String getLpRenewItemsSummaryInfo() {
		StringBuilder sb = new StringBuilder();
		for (LpRenewItem item : lpRenewItems) {
			if (sb.length() > 0) {
				sb.append("；");
			}
			sb.append(item.categoryName).append("，").append(item.timesName);
		}
		return sb.toString();
	}

	/**
	 * 一项签注：类别、次数、签注费
	 */
	public static class LpRenewItem {
		final String category;
		final String categoryName;
		final String times;
		final String timesName;
		final int endorseFee;

		public LpRenewItem(String category, String categoryName, String times, String timesName, int endorseFee) {
			this.category = category;
			this.categoryName = categoryName;
			this.times = times;
			this.timesName = timesName;
			this.endorseFee = endorseFee;
		}
	}
}
