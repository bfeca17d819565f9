package com.drarinor.applib.util.crypto;

import java.security.MessageDigest;

public class Md5Utils {

	/**
	 * MD5摘要，大写十六进制
	 */
	public static String md5Hex(String text) {
		char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("utf-8"));
			char[] result = new char[digest.length * 2];
			for (int i = 0; i < digest.length; i++) {
				result[2 * i] = hexDigits[digest[i] >>> 4 & 0xf];
				result[2 * i + 1] = hexDigits[digest[i] & 0xf];
			}
			return new String(result);
		} catch (Exception e) {
			return null;
		}
	}
}
