package com.drarinor.applib.util;

/**
 * 数字解析与格式化工具类
 */
public class NumberUtil {

	/**
	 * @param number 数字字符串
	 * @param length 补零后的最少位数；0时只去掉前导零
	 */
	public static String padNumber(String number, int length) {
		int value = Integer.parseInt(number.trim());
		return length > 0 ? String.format("%0" + length + "d", value) : String.valueOf(value);
	}
}
