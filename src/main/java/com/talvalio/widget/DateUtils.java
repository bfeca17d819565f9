/*
 * Checks whether a string matches a SimpleDateFormat pattern using strict parsing.
 */
package com.talvalio.widget;

import java.text.SimpleDateFormat;

/**
 * 时间工具类
 *
 */
public class DateUtils {

    public static boolean isValidDate(String str, String pattern) {
        boolean convertSuccess = false;
        if (isNull(str)) {
            return convertSuccess;
        }
        // An invalid pattern throws here, outside the try, so that exception reaches the caller.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        try {
            format.setLenient(false);
            // With lenient mode off, an out-of-range field such as month 13 makes parse throw; the
            // catch turns that into false. A null string returns false before any parsing.
            format.format(format.parse(str));
            convertSuccess = true;
        } catch (Exception e) {
            convertSuccess = false;
        }
        return convertSuccess;
    }

    public static boolean isNull(String str) {
        return str == null;
    }

}
