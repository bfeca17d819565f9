/*
 * Wraps AES in CBC mode with PKCS7 padding under a 256-bit key taken from the SHA-256 digest of a
 * UTF-8 password, with one fixed IV built at construction. Each encrypt or decrypt method
 * re-initialises the shared Cipher before doFinal, so an instance can serve many calls, but not
 * from several threads at once. encryptWithPassword frames its text as a random 16-character
 * prefix, the text and an uppercase MD5 hex checksum of both, then encrypts the frame to Base64.
 */
package com.talvalio.util.crypto;

import android.util.Base64;

import com.drarinor.applib.util.AppLogger;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
	private static final int PREFIX_LENGTH = 16;
	
	public AesCipher(String password) throws NoSuchAlgorithmException, UnsupportedEncodingException, NoSuchPaddingException {
		MessageDigest digester = MessageDigest.getInstance("SHA-256");  
		digester.update(password.getBytes("UTF-8"));
		// SHA-256 yields exactly 32 bytes, so the copy takes the whole digest and selects AES-256.
		byte[] key = new byte[32];
		System.arraycopy(digester.digest(), 0, key, 0, key.length);
		cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
		keySpec = new SecretKeySpec(key, "AES");
		ivSpec = createIv();
	}
	
	/**
	 * Returns 16 zero bytes, one AES block; the same IV serves every call, so decryption needs
	 * only the password.
	 */
	public AlgorithmParameterSpec createIv() {
		byte[] iv = new byte[16];
		Arrays.fill(iv, (byte) 0x00);
		return new IvParameterSpec(iv);
	}
	
	public String encrypt(String message) throws Exception {
		cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
		byte[] encryptedText = cipher.doFinal(message.getBytes("UTF-8"));
		// Base64.DEFAULT wraps lines and adds a trailing newline; decryptBase64 decodes with the
		// same flag and ignores them.
		return Base64.encodeToString(encryptedText,Base64.DEFAULT);
	}
	
	public byte[] encryptToBytes(String message) throws Exception {
		cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
		return cipher.doFinal(message.getBytes("UTF-8"));
	}
	
	public String decrypt(byte[] encryptedText) throws Exception {
		cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
		byte[] decryptedText = cipher.doFinal(encryptedText);
		return new String(decryptedText, "UTF-8");
	}
	
	public String decryptBase64(String base64CipherText) throws Exception {
		cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
		byte[] encryptedText = Base64.decode(base64CipherText,Base64.DEFAULT);
		byte[] decryptedText = cipher.doFinal(encryptedText);
		return new String(decryptedText, "UTF-8");
	}
	
	public static String randomPrefix(int length) {
        String s = "" +(new Random().nextLong());
        return s.substring(0, PREFIX_LENGTH);
	}
	
	public static void main(String[] args) throws Exception {
		AesCipher c = new AesCipher("000000000000");
		System.out.println(c.encrypt("9cb3cfae-fc14-4f07-a2d4-1dbced220a75"));
		System.out.println(c.decryptBase64(c.encrypt("9cb3cfae-fc14-4f07-a2d4-1dbced220a75")));
		
	}
	
	public static String encryptWithPassword(String password, String toEncrypt) {
		if(password != null) {
			try {
				AesCipher aesCipher = new AesCipher(password);
				// A receiver recovers the text by dropping the last 32 checksum characters and the
				// first 16 prefix characters, as CipherUtil.decrypt does.
				String toPost = randomPrefix(PREFIX_LENGTH) + toEncrypt;
				toPost += Md5Util.md5Hex(new String(toPost.getBytes()));  //MD5
				toEncrypt = aesCipher.encrypt(toPost);
			} catch (Exception e) {
				AppLogger.logError("", "加密出错. content" + toEncrypt, e);
			}
		}
		return toEncrypt;
	}
	
	private final Cipher cipher;
	private final SecretKeySpec keySpec;
	private AlgorithmParameterSpec ivSpec;

}
