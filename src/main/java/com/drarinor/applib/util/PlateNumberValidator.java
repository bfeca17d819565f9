package com.drarinor.applib.util;

import java.util.regex.Pattern;

/**
 * 车牌号格式校验：省份简称 + 发证机关字母 + 5位（新能源6位）字母或数字，末位可为挂/学/警/港/澳
 */
public class PlateNumberValidator {

	private static final Pattern PLATE = Pattern.compile(
			"^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][A-Z][A-Z0-9]{4,5}[A-Z0-9挂学警港澳]$");

	public boolean isValid(String plateNumber) {
		return plateNumber != null && PLATE.matcher(plateNumber.trim().toUpperCase()).matches();
	}
}
