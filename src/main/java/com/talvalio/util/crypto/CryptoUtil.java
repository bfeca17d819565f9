/*
 * Encrypts content into the same frame of prefix, content and MD5 checksum that CipherUtil.decrypt
 * unpacks, and returns the content unchanged when the password is null or encryption fails.
 */
package com.talvalio.util.crypto;

import com.drarinor.applib.util.AppLogger;

import java.util.Random;

public class CryptoUtil {

    private static final int PREFIX_LENGTH = 16;

    public static String encrypt(String password, String content) {
        return encryptContent(password, content);
    }

    public static String encryptContent(String password, String content) {
        if (password != null) {
            try {
                AesCipher aesCipher = new AesCipher(password);
                String toPost = randomPrefix(PREFIX_LENGTH) + content;
                toPost += Md5Util.md5Hex(new String(toPost.getBytes()));  //MD5
                content = aesCipher.encrypt(toPost);
            } catch (Exception e) {
                AppLogger.logError("", "加密上传图片出错.", e);
            }
        }
        return content;
    }

    public static String randomPrefix(int length) {
        Random random = new Random();
        String s = "";
        // Appends whole decimal longs until there are at least length characters, then truncates;
        // a short value such as 7 is followed by digits of the next long.
        while (s.length() < length) {
            s += random.nextLong();
        }
        return s.substring(0, length);
    }

    public static void main(String[] args) {
        System.out.println(encrypt("DemoPassword", "123"));
    }

}
