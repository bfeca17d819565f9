/*
 * Stand-in for Baidu Cloud Push's PushManager (com.baidu.android.pushservice, not served by any registry): there is
 * no push service here; it keeps what it is asked (started or not, the tags, the notification builder) and binds
 * nothing, so no onBind ever reaches the receivers.
 */
package com.baidu.android.pushservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PushManager {

    static boolean started;
    static final List<String> tags = new ArrayList<>();
    static PushNotificationBuilder builder;

    public static void startWork(Context context, int loginType, String apiKey) {
        started = true;
    }

    public static void stopWork(Context context) {
        started = false;
    }

    public static void setTags(Context context, List<String> tagList) {
        tags.addAll(tagList);
    }

    public static void setDefaultNotificationBuilder(Context context, PushNotificationBuilder notificationBuilder) {
        builder = notificationBuilder;
    }
}
