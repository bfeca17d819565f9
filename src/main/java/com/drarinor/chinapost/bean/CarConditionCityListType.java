/*
 * Gson type token that captures the generic type List<CarConditionCity> and carries the
 * CarCondition given to its constructor.
 */
package com.drarinor.chinapost.bean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

//Gson 解析 List<CarConditionCity> 用的类型标记
class CarConditionCityListType extends TypeToken<List<CarConditionCity>> {
    final CarCondition condition;

    CarConditionCityListType(CarCondition condition) {
        this.condition = condition;
    }
}
