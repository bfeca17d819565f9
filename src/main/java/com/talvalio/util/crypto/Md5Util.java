/*
 * Computes the MD5 digest of a string's UTF-8 bytes and renders it as 32 uppercase hex characters,
 * or returns null if hashing throws.
 */
package com.talvalio.util.crypto;

import java.security.MessageDigest;

public class Md5Util {

    public final static String md5Hex(String text) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        String resultString = null;
        try {
            byte[] originalBytes = text.getBytes("utf-8");
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(originalBytes);
            byte[] tempBytes = md.digest();
            int byteLength = tempBytes.length;
            char[] finalBytes = new char[byteLength * 2];
            int k = 0;
            for (int i = 0; i < byteLength; i++) {
                byte byte0 = tempBytes[i];
                // The byte widens to a sign-extended int and the mask keeps only the high nibble,
                // so 0xA7 yields A and then 7.
                finalBytes[k++] = hexDigits[byte0 >>> 4 & 0xf];
                finalBytes[k++] = hexDigits[byte0 & 0xf];
            }
            resultString = new String(finalBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultString;
    }

}
