/*
 * Frames and encrypts text for exchange with a server. encrypt passes a random prefix, the content
 * and an MD5 checksum through AesCipher to Base64, and decrypt reverses this, checking the
 * checksum before it strips the prefix.
 */
package com.talvalio.util.crypto;

import com.drarinor.applib.util.AppLogger;

import java.util.Locale;
import java.util.Random;

public class CipherUtil {

  private static final int PREFIX_LENGTH=16;
  
  public static String decrypt(String key, String encrypted) {
    // Returned as-is when the key is null, when the checksum does not match, or when decryption or
    // substring extraction throws.
    String response="{'error':'Data error!'}";
    if(key != null ) {
      try {
       AesCipher cipherInfo=new AesCipher(key);
       String decryped=cipherInfo.decryptBase64(encrypted);
       String md5KeyFromServer=decryped.substring(decryped.length()-32, decryped.length());
       String serverResponse=decryped.substring(0, decryped.length()-32);
       
       String md5KeyFromMobile=Md5Util.md5Hex(serverResponse);
       // The comparison is case-sensitive and md5Hex gives uppercase hex, so the sender's checksum
       // must be uppercase as well.
       if(md5KeyFromServer.equals(md5KeyFromMobile)) {
         response=serverResponse.substring(CipherUtil.PREFIX_LENGTH, serverResponse.length());
       }
      } catch (Exception e) {
        AppLogger.logThrowable("", e);
      }
    }
    return response;
  }
  
  public static String encrypt(String key, String content) {
    String response=content;
    if(key != null ) {
      try {
        AesCipher cipherInfo=new AesCipher(key);
        String serverResponse=randomPrefix(CipherUtil.PREFIX_LENGTH)+content;
        String md5KeyFromMobile=Md5Util.md5Hex(serverResponse);
        serverResponse+=md5KeyFromMobile;
        response=cipherInfo.encrypt(serverResponse);
      } catch (Exception e) {
        AppLogger.logThrowable("", e);
      }
    }
    return response;
  }
  
  public static String decryptIfKeyPresent(String key, String encrypted) {
    return key != null ? decrypt(key, encrypted) : encrypted;
  }

  public static String randomPrefix(int length) {
    String format="%0" + length + "d";
    // %016d zero-pads short values, so 42 becomes 0000000000000042; the substring keeps the first
    // 16 characters of longer or negative values.
    String s = String.format(Locale.getDefault(), format, (new Random().nextLong()));
    return s.substring(0, length);
  }
  
}
