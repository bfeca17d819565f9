package com.drarinor.applib.util;

import java.util.regex.Pattern;

/**
 * 身份证号格式校验：15位数字，或17位数字 + 数字/X
 */
public class FormatValidator {

	private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");

	public boolean isValid(String idCardNo) {
		return idCardNo != null && ID_CARD.matcher(idCardNo).matches();
	}
}
