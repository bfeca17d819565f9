/*
 * Restriction result for one city: its name, restriction entries and comments.
 */
package com.talvalio.model;

import java.util.List;

public class CarLimitResult {
	/** 城市名称 **/
	public String cityName;
	/** 限行内容 **/
	public List<CarLimitContent> limitContent;
	/** 限行评价 **/
	public List<CarLimitComment> limitComment;
}
