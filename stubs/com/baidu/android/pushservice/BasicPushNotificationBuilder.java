/*
 * Stand-in for Baidu Cloud Push's BasicPushNotificationBuilder (com.baidu.android.pushservice): the plain push
 * notification.
 */
package com.baidu.android.pushservice;

public class BasicPushNotificationBuilder extends PushNotificationBuilder {
}
