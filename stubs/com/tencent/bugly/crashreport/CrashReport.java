/*
 * Stand-in for Tencent Bugly's CrashReport (com.tencent.bugly, not served by any registry): there is no crash
 * report service here; it reports nothing.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean debug) {
    }
}
