/*
 * Wraps one IdCardPostPreOrder on top of the fields inherited from BaseSubmitOrder2.
 */
package com.drarinor.chinapost.bean;

public class IdCardPostPreOrderHolder extends BaseSubmitOrder2{
	IdCardPostPreOrder idCardPostPreOrder;

	public IdCardPostPreOrder getIdCardPostPreOrder() {
		return idCardPostPreOrder;
	}

	/**
	 * Returns this holder so the call can be chained right after construction.
	 */
	public IdCardPostPreOrderHolder setIdCardPostPreOrder(
			IdCardPostPreOrder idCardPostPreOrder) {
		this.idCardPostPreOrder = idCardPostPreOrder;
		return this;
	}
	
}
