/*
 * Starts and stops push delivery through the Baidu push service for the application context,
 * reading the API key from the app's meta-data entry "api_key".
 */
package com.talvalio.common.manager;

import android.app.Notification;
import android.content.Context;
import android.os.Build;

import com.baidu.android.pushservice.BasicPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.drarinor.applib.util.AppInfoUtils;

/**
 * 消息推送管理。百度推送
 */
public class PushHelper {

  public static void startPush() {
    PushManager.startWork(MainApplication.getInstance(), 0, AppInfoUtils.getMetaData("api_key"));
    setupNotificationBuilder(MainApplication.getInstance());
  }

  public static void stopPush () {
    PushManager.stopWork(MainApplication.getInstance());
  }

  /**
   * A default builder is set only on Lollipop and later. Its notifications use ic_launcher_48x48
   * as the status bar icon, cancel when tapped and take all system defaults.
   */
  private static void setupNotificationBuilder(Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      BasicPushNotificationBuilder mNotificationBuilder = new BasicPushNotificationBuilder();
      mNotificationBuilder.setStatusbarIcon(R.drawable.ic_launcher_48x48);
      mNotificationBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
      mNotificationBuilder.setNotificationDefaults(Notification.DEFAULT_ALL);
      PushManager.setDefaultNotificationBuilder(context, mNotificationBuilder);
    }
  }
}
