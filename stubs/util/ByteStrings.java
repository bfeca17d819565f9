/*
 * Stand-in for Google Play services' decoder of certificate bytes written as strings (one char per byte).
 */
package util;

import java.nio.charset.StandardCharsets;

public final class ByteStrings {

    public static byte[] decode(String text) {
        return text.getBytes(StandardCharsets.ISO_8859_1);
    }
}
