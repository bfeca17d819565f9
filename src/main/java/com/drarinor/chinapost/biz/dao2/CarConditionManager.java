/*
 * Thin wrappers that read every CarCondition row, or replace the whole table with a new list,
 * through BaseManager and its error handling.
 */
package com.drarinor.chinapost.biz.dao2;

import com.drarinor.chinapost.bean.CarCondition;

import java.util.List;

/**
 * 许驾车件数据管理类
 */
public class CarConditionManager extends BaseManager<CarCondition> {
	public List<CarCondition> getAllCarConditions() {
		return findAll(CarCondition.class);
	}

	public boolean replaceCarConditions(List<CarCondition> data) {
		return replaceAll(data, CarCondition.class);
	}
}
