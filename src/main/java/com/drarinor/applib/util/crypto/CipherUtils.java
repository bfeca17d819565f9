package com.drarinor.applib.util.crypto;

import android.util.Base64;

import com.drarinor.applib.util.AppLogger;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 协议加解密：AES/CBC（密钥为口令的SHA-256，零向量），明文为 16位随机前缀 + 内容 + MD5(前缀 + 内容)，Base64传输
 */
public class CipherUtils {

	private static final int PREFIX_LENGTH = 16;
	private static final int MD5_LENGTH = 32;

	public static String encryptWithChecksum(String key, String content) {
		try {
			String plain = randomPrefix() + content;
			plain += Md5Utils.md5Hex(plain);
			return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			AppLogger.logThrowable("CipherUtils", e);
			return null;
		}
	}

	/**
	 * @return 解密后的内容，校验不通过或解密失败时为null
	 */
	public static String decryptWithChecksum(String key, String encrypted) {
		try {
			String plain = new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(encrypted, Base64.DEFAULT)), "UTF-8");
			if (plain.length() < PREFIX_LENGTH + MD5_LENGTH) {
				return null;
			}
			String body = plain.substring(0, plain.length() - MD5_LENGTH);
			if (!plain.substring(body.length()).equalsIgnoreCase(Md5Utils.md5Hex(body))) {
				return null;
			}
			return body.substring(PREFIX_LENGTH);
		} catch (Exception e) {
			AppLogger.logThrowable("CipherUtils", e);
			return null;
		}
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(new byte[16]));
		return cipher;
	}

	private static String randomPrefix() {
		String s = String.format(Locale.US, "%0" + PREFIX_LENGTH + "d", Math.abs(new Random().nextLong()));
		return s.substring(0, PREFIX_LENGTH);
	}
}
