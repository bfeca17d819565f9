/*
 * Stand-in for the appkefu customer-service chat SDK (com.appkefu, not served by any registry): the XMPP address helper.
 */
package com.appkefu.smack.util;

public class StringUtils {
    /** the name part of an XMPP address (before '@') */
    public static String parseName(String address) {
        if (address == null) {
            return null;
        }
        int at = address.indexOf('@');
        return at < 0 ? "" : address.substring(0, at);
    }
}
