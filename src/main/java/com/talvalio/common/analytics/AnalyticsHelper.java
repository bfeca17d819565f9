package com.talvalio.common.analytics;

import android.app.Activity;
import android.text.TextUtils;

import com.talvalio.common.manager.StatisticsReporter;

/**
 * 统计入口：事件与页面日志记入用户行为统计（cxystatistics）。
 * 友盟的页面统计（onResume/onPageStart 等）在此没有服务，对应方法不做记录。
 */
public class AnalyticsHelper {

    public static void recordEvent(String eventId) {
        if (!TextUtils.isEmpty(eventId)) {
            StatisticsReporter.recordEventBlank(eventId);
        }
    }

    public static void recordEventByResId(int resId) {
        StatisticsReporter.recordResEventBlank(resId);
    }

    public static void recordPageStartLog(String pageName) {
        if (!TextUtils.isEmpty(pageName)) {
            StatisticsReporter.recordEventBlank(StatisticsReporter.PAGE_PREFIX + pageName + StatisticsReporter.START_SUFFIX);
        }
    }

    public static void recordPageEndLog(String pageName) {
        if (!TextUtils.isEmpty(pageName)) {
            StatisticsReporter.recordEventBlank(StatisticsReporter.PAGE_PREFIX + pageName + StatisticsReporter.END_SUFFIX);
        }
    }

    public static void trackPageStart(Activity activity, String pageName) {
    }

    public static void trackPageEnd(Activity activity, String pageName) {
    }

    public static void startPageTracking(String pageName) {
    }

    public static void endPageTracking(String pageName) {
    }

    public static void resumeAnalytics(Activity activity) {
    }

    public static void pauseAnalytics(Activity activity) {
    }

    public static void disableDefaultReportPolicy() {
    }
}
