/*
 * Encrypts and decrypts text with Triple DES in CBC mode under a fixed key and IV, carrying the
 * ciphertext as Base64Coder text. It also builds an escaped XML document of car information to
 * pass to encrypt. Each call rebuilds its key and Cipher, so the methods share no mutable state.
 */
package com.talvalio.util.crypto;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * TripleDES加密工具类 默认向量
 */
public class TripleDesUtil {
	
	// 密钥
	private static final String KEY = "PLACEHOLDER_3DES_KEY_24B";
	
	// 默认向量
	private static final String IV = "WZDJ2014";
	
	// 默认编码
	private static final String CHARSET_NAME = "utf-8";
	
	
	/**
	 * TripleDes加密
	 * 
	 * @param plainText 普通文本
	 */
	public static String encrypt(String plainText) throws Exception{
		// 创建一个DESedeKeySpec对象
		DESedeKeySpec deSedeKeySpec = new DESedeKeySpec(KEY.getBytes());
		// 创建一个密匙工厂，然后用它把 DESedeKeySpec 转换成密钥
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
		// 生成密钥
		SecretKey secretKey = keyFactory.generateSecret(deSedeKeySpec);
		// 获得 Cipher 对象
		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		// The key and IV strings are encoded with the platform default charset while the plaintext
		// uses UTF-8; DESede in CBC mode needs an IV of 8 bytes.
		cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(IV.getBytes()));
		
		byte[] data = cipher.doFinal(plainText.getBytes(CHARSET_NAME));
		
		// Base64Coder puts a space after every 60 output characters; its decode skips characters
		// at or below space between groups, so such output decodes unchanged.
		return Base64Coder.encode(data);
	}

	public static String decrypt(String encryptText) throws Exception {

		DESedeKeySpec deSedeKeySpec = new DESedeKeySpec(KEY.getBytes());
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
		SecretKey secretKey = keyFactory.generateSecret(deSedeKeySpec);

		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, secretKey,
				new IvParameterSpec(IV.getBytes()));
		// Whitespace is skipped only between 4-character groups; any other character outside the
		// Base64 alphabet or padding makes decoding throw.
		byte[] data = cipher.doFinal(Base64Coder.decode(encryptText));
		return new String(data, CHARSET_NAME);
	}
	
	/**
	 * 拼接车辆信息的xml
	 */
	public static final String buildCarXml(String userid, String cartype, String carnumber, String carcode, String enginenumber, 
			String owner, String ownerphone) {
		
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<car>")
				.append("<userid>" + escapeXml(userid) + "</userid>")
				.append("<cartype>" + escapeXml(cartype) + "</cartype>")
				.append("<carnumber>" + escapeXml(carnumber) + "</carnumber>")
				.append("<carcode>" + escapeXml(carcode) + "</carcode>")
				.append("<enginenumber>" + escapeXml(enginenumber) + "</enginenumber>")
				.append("<owner>" + escapeXml(owner) + "</owner>")
				.append("<ownerphone>" + escapeXml(ownerphone) + "</ownerphone>")
				.append("</car>");
		
		return buffer.toString();
	}
	
	// 转义xml特殊字符, null原样返回
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		// The ampersand is replaced first so the ampersands brought in by later entities are not
		// escaped again.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
	
	/**
	 * Encrypts the sample XML and discards the result, then decrypts a fixed sample; each step
	 * only prints a stack trace if it fails.
	 */
	public static void main(String[] args) {
		String xml = buildCarXml("01", "01", "粤BC1B22", "007884", "12251B", "111111", "13333333333");
		try {
			encrypt(xml);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			decrypt("rg1P/OaGcDy2nazUeknfv/yB6vpan2k+vtdUfV3UNubBBb8iEw5VsvyLYhqF r71hc+T/YHioTFb3nn4FBIvkgRpFCwRbkVpD2F/5U8ygZ5nHEnWVB04cxdUm njnloYHG3usi9FHJMdoPhj9zMy0yaKAaWZB1klbPzIkVhLhmh3UlL188Oj3q e1uO194lg51HmY4++AgjZkMMIGr776hAVqOAQMVVBFUyLIgzuG+7rBugiRAu l5szVt1fTOsc0+3AROa7cQ9Nf6mRkqvfOXaEheBcvZR6VhBPF0fi/sWszxv2 knHRikZd6jq/TpLQnpTPae6YCv992iTBIxT2OCj2vg==");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
