package com.drarinor.applib.util;

import android.graphics.Color;

import java.text.DecimalFormat;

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

	/** 解析整数，不是数字时为默认值 */
	public static int parseIntOrDefault(Object value, int defaultValue) {
		try {
			return Integer.parseInt(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/** 解析小数，不是数字时为默认值 */
	public static double parseDouble(String value, double defaultValue) {
		try {
			return Double.parseDouble(value.trim());
		} catch (RuntimeException e) {
			return defaultValue;
		}
	}

	/** 金额显示：最多两位小数，去掉末尾的零 */
	public static String formatMoney(Object value) {
		return new DecimalFormat("0.##").format(parseDouble(String.valueOf(value), 0));
	}

	/** 颜色字符串（如#000000）转为颜色值，格式不对时用默认颜色 */
	public static int parseColor(String color, String defaultColor) {
		try {
			return Color.parseColor(color);
		} catch (RuntimeException e) {
			return Color.parseColor(defaultColor);
		}
	}

	public static int parseInt(String value, int defaultValue) {
		return parseIntOrDefault(value, defaultValue);
	}

	public static int toInt(Object value, int defaultValue) {
		return parseIntOrDefault(value, defaultValue);
	}

	/** 解析小数，不是数字时为默认值 */
	public static float parseFloat(Object value, float defaultValue) {
		try {
			return Float.parseFloat(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
