/*
 * Formats the current time with a caller-given SimpleDateFormat pattern in the default locale and
 * time zone, building a fresh formatter per call so none is shared between threads; an invalid
 * pattern throws IllegalArgumentException.
 */
package com.drarinor.cxystatistics.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    public static String formatNow(String format) {
        Date now = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(now);
    }
}
