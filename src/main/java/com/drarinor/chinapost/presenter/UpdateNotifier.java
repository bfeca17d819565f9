/*
 * Posts one system notification announcing a new version; tapping it opens the given url through
 * ACTION_VIEW. The method is static, so no presenter instance or account state is involved.
 */
package com.drarinor.chinapost.presenter;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.drarinor.chinapost.AppResources;

/**
 * 版本更新通知
 */
public class UpdateNotifier extends AccountPresenter {
  protected static final String TAG = UpdateNotifier.class.getSimpleName();
  /**
   * Because the ID is fixed, a later call replaces the shown notification instead of adding a
   * second one.
   */
  private static final int NOTIFICATION_ID = 600729;

  public static void showUpdateNotification(Context context, String url) {
    NotificationManager notificationManager = (NotificationManager) context
        .getSystemService(Context.NOTIFICATION_SERVICE);

    // 点击事件
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    // With request code 0 and FLAG_UPDATE_CURRENT, an existing matching PendingIntent is updated
    // rather than a new one created.
    PendingIntent pendingIntent = PendingIntent.getActivity(
        // 应用程序的"context"
        context,
        // 用来启动Activity的可选请求码
        0,
        // Intent对象, 用来启动Activity
        intent, PendingIntent.FLAG_UPDATE_CURRENT);
    // 常见 PendingIntent 的标志
    // FLAG_ONE_SHOT, FLAG_NO_CREATE, FLAG_CANCEL_CURRENT, FLAG_UPDATE_CURRENT

    // 创建NoticeBuilder
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
    builder.setSmallIcon(AppResources.Drawable2.ic_launcher);
    builder.setContentTitle(context.getString(AppResources.StringRes2.app_name)
        + context.getString(AppResources.StringRes2.epo_software_update));
    builder.setContentText(context.getString(AppResources.StringRes2.epo_new_version));
    builder.setTicker(context.getString(AppResources.StringRes2.epo_new_version));
    builder.setContentIntent(pendingIntent);

    Notification noti = builder.build();
    // Plain assignment first discards any defaults the builder set, then lights, sound and
    // vibration are combined by OR.
    noti.defaults = Notification.DEFAULT_LIGHTS;// 呼吸灯
    noti.defaults |= Notification.DEFAULT_SOUND;// 声音
    noti.defaults |= Notification.DEFAULT_VIBRATE;// 震动
    // The notification is removed as soon as the user taps it.
    noti.flags |= Notification.FLAG_AUTO_CANCEL;// 点击后删除
    // The timestamp shown is the moment of posting.
    noti.when = System.currentTimeMillis();

    notificationManager.notify(NOTIFICATION_ID, noti);
  }
}
