/*
 * Holds, in memory only, the inputs and price of a pre-order for posting an identity card: card
 * number and name, a contact's name and phone, a DeliveryAddress, and a fee as both a float and a
 * text. It has no ORMLite annotations and no declared serialVersionUID. The JVM therefore derives
 * the stream version from the class shape, and any field change breaks reading older serialized
 * copies.
 */
package com.drarinor.chinapost.bean;

import java.io.Serializable;

public class IdCardPostPreOrder implements Serializable {
	
	private String idCardNo;
	
	private String idCardName;
	
	private String eContactName;
	
	private String eContactTel;
	
	/**
	 * Serializing this object serializes addr as well, so DeliveryAddress must be serializable or
	 * writeObject throws NotSerializableException.
	 */
	private DeliveryAddress addr;
	
	private float totalFee;
	
	private String totalFeeInfo;
	
	private String subOrderId;

	public String getIdCardNo() {
		return idCardNo;
	}

	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}

	public String getIdCardName() {
		return idCardName;
	}

	public void setIdCardName(String idCardName) {
		this.idCardName = idCardName;
	}

	public String geteContactName() {
		return eContactName;
	}

	public void seteContactName(String eContactName) {
		this.eContactName = eContactName;
	}

	public String geteContactTel() {
		return eContactTel;
	}

	public void seteContactTel(String eContactTel) {
		this.eContactTel = eContactTel;
	}

	public DeliveryAddress getAddr() {
		return addr;
	}

	public void setAddr(DeliveryAddress addr) {
		this.addr = addr;
	}

	public void setTotalFee(float totalFee) {
		this.totalFee = totalFee;
	}

	public float getTotalFee() {
		return totalFee;
	}

	public void setTotalFeeInfo(String totalFeeInfo) {
		this.totalFeeInfo = totalFeeInfo;
	}

	public String getTotalFeeInfo() {
		return totalFeeInfo;
	}

	public String getSubOrderId() {
		return subOrderId;
	}

	public void setSubOrderId(String subOrderId) {
		this.subOrderId = subOrderId;
	}

	@Override
	public String toString() {
		// Unlike the other text fields, totalFeeInfo and subOrderId are printed without
		// surrounding quotes.
		return "IdCardPostPreOrder{" +
				"idCardNo='" + idCardNo + '\'' +
				", idCardName='" + idCardName + '\'' +
				", eContactName='" + eContactName + '\'' +
				", eContactTel='" + eContactTel + '\'' +
				", addr=" + addr +
				", totalFee=" + totalFee +
				", totalFeeInfo=" + totalFeeInfo +
				", subOrderId=" + subOrderId +
				'}';
	}
}
