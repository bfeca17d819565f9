/*
 * Stand-in for Xiaomi push (com.xiaomi.mipush.sdk, not served by any registry): there is no push service here;
 * it registers nothing, so no register result ever reaches the receivers.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void setAlias(Context context, String alias, String category) {
    }
}
