/*
 * Holds permission name constants for push services; the MiPush one is built from the application
 * ID plus a fixed suffix.
 */
package com.talvalio;

public final class Permissions {

    public static final class PushPermissions {

        public static final String MIPUSH_RECEIVE_PERMISSION = BuildConfig.APPLICATION_ID + ".permission.MIPUSH_RECEIVE";

        // 百度推送服务权限
        public static final String BAIDU_PUSH_PERMISSION = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.baidu.com.talvalio";

    }
}
