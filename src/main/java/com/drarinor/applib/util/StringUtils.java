package com.drarinor.applib.util;

import java.util.Locale;

/**
 * 字符串工具类
 */
public class StringUtils {

	/** null时为空串 */
	public static String toSafeString(Object value) {
		return value == null ? "" : value.toString();
	}

	/** 去掉所有空白字符 */
	public static String trimAndStripSpaces(Object value) {
		return toSafeString(value).replaceAll("\\s", "");
	}

	/** 分转为元，保留两位小数 */
	public static String formatFenToYuan(long fen) {
		return String.format(Locale.CHINA, "%.2f", fen / 100.0);
	}

	/** 一段带颜色的HTML文字 */
	public static String colorHtml(String color, String text) {
		return "<font color=\"" + color + "\">" + toSafeString(text) + "</font>";
	}

	/** 只留下数字 */
	public static String extractDigits(String value) {
		return toSafeString(value).replaceAll("\\D", "");
	}

	/** 每四位加一个空格，如卡号 6222 0000 1234 */
	public static String groupEveryFour(String value) {
		return toSafeString(value).replace(" ", "").replaceAll("(.{4})(?=.)", "$1 ");
	}

	/** 隐藏中间的字符，如 138****1234 */
	public static String maskMiddleChars(String value) {
		if (value == null || value.length() <= 2) {
			return toSafeString(value);
		}
		int head = value.length() > 7 ? 3 : 1;
		int tail = value.length() > 7 ? 4 : 1;
		StringBuilder sb = new StringBuilder(value.substring(0, head));
		for (int i = head; i < value.length() - tail; i++) {
			sb.append('*');
		}
		return sb.append(value.substring(value.length() - tail)).toString();
	}
}
