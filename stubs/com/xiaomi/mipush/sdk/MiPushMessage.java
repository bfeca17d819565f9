/*
 * Stand-in for Xiaomi push (com.xiaomi.mipush.sdk, not served by any registry): a pushed message.
 */
package com.xiaomi.mipush.sdk;

import java.util.HashMap;
import java.util.Map;

public class MiPushMessage {
    private final Map<String, String> extra = new HashMap<>();

    public Map<String, String> getExtra() {
        return extra;
    }
}
