/*
 * Stand-in for Baidu Cloud Push's PushNotificationBuilder (com.baidu.android.pushservice): the flags and icon the
 * push notifications share.
 */
package com.baidu.android.pushservice;

public abstract class PushNotificationBuilder {
    int flags;
    int defaults;
    int statusbarIcon;

    public void setNotificationFlags(int flags) {
        this.flags = flags;
    }

    public void setNotificationDefaults(int defaults) {
        this.defaults = defaults;
    }

    public void setStatusbarIcon(int icon) {
        this.statusbarIcon = icon;
    }
}
