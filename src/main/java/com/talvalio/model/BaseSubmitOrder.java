/*
 * Carries what an order submission needs for payment: coupon id, pay type, order id, payment
 * signature and sub-order ids. Every field starts non-null, as empty strings,
 * PayManager.PayType.DEFAULT and an empty list.
 */
package com.talvalio.model;

import com.talvalio.pay.PayManager;

import java.util.ArrayList;
import java.util.List;

public class BaseSubmitOrder {

	String couponId = "";
	PayManager.PayType payType = PayManager.PayType.DEFAULT;
	String orderId = "";
	/**
	 * Declared as Object, so callers must cast it back to whatever type they stored.
	 */
	Object paySign= "";
	List<String> subOrderIds = new ArrayList<String>();
	
	public String getCouponId() {
		return couponId;
	}
	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}
	public PayManager.PayType getPayType() {
		return payType;
	}
	public void setPayType(PayManager.PayType payType) {
		this.payType = payType;
	}
	
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	
	
	public Object getPaySign() {
		return paySign;
	}
	public List<String> getSubOrderIds() {
		return subOrderIds;
	}
	
	public void setSubOrderIds(List<String> subOrderIds) {
		// Refills the owned list instead of replacing it, so a list obtained earlier from
		// getSubOrderIds sees the new ids; null or empty input leaves it empty.
		this.subOrderIds.clear();
		if(subOrderIds!=null&&subOrderIds.size()>0){
			this.subOrderIds.addAll(subOrderIds);
		}
	}
	public void setPaySign(Object paySign) {
		this.paySign = paySign;
	}
	
	
	@Override
	public String toString() {
		return "BaseSubmitOrder{" +
				"couponId='" + couponId + '\'' +
				", payType=" + payType +
				", orderId='" + orderId + '\'' +
				", paySign=" + paySign +
				", subOrderIds=" + subOrderIds +
				'}';
	}
}
