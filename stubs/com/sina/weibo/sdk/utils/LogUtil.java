/*
 * Stand-in for the Sina Weibo SDK's LogUtil (com.sina.weibo.sdk, not served by any registry): writes to the Android
 * log.
 */
package com.sina.weibo.sdk.utils;

import android.util.Log;

public class LogUtil {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
