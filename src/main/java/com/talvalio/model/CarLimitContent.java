/*
 * Pairs a plate number with its restricted tail number, both held as strings.
 */
package com.talvalio.model;

public class CarLimitContent {
	/** 车牌号码 **/
	public String carNumber;
	/** 车牌尾号 **/
	public String limitTail;
}
