/*
 * Holds per-car tip data: a car number, a count stored as daiChuLiNumber and a tip-enable flag.
 * tipEable is a Boolean object that stays null until set, so callers that unbox it must check for
 * null first.
 */
package com.talvalio.model;

public class CouponTipCacheData {
	
	String  carNumber;
	int 	daiChuLiNumber;
	Boolean tipEable;

	
	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}
	public String getCarNumber() {
		return carNumber;
	}
	
	public void setDaiChuLiNumber(int daiChuLiNumber) {
		this.daiChuLiNumber = daiChuLiNumber;
	}
	public int getDaiChuLiNumber() {
		return daiChuLiNumber;
	}
	
	public void setTipEable(Boolean enable) {
		this.tipEable = enable;
	}
	public Boolean getTipEable() {
		return tipEable;
	}
}
