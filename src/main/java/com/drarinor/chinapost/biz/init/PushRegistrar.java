/*
 * Wraps the Baidu push service for the app. The static methods start or stop push work with the
 * application context. The instance methods send the channel binding and the message settings to
 * the app server through AppNetManager, whose reply handlers store or log the result.
 * setupNotificationBuilder installs a custom notification layout that it looks up by resource
 * name.
 */
package com.drarinor.chinapost.biz.init;

import android.app.Notification;
import android.content.Context;
import android.content.res.Resources;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.drarinor.applib.util.AppInfoUtils;
import com.drarinor.chinapost.AppContext;
import com.drarinor.chinapost.AppResources;
import com.drarinor.chinapost.biz.net.netManager.AppNetManager;

public class PushRegistrar {
    /**
     * Log tag shared with the two push reply handlers.
     */
    static final String TAG = PushRegistrar.class.getSimpleName();
    /**
     * Meta-data name whose value startPush passes to the push service as the API key.
     */
    private final static String apiKeyName = "baidu_api_key";

    private AppNetManager networkManager = new AppNetManager();

    public void bindChannel(String userId, String channel) {
        networkManager.bindPushChannel(userId, channel,
                new PushBindResponseHandler(this, channel));
    }

    public static void startPush() {
        PushManager.startWork(AppContext.getInstance(), 0,
                AppInfoUtils.getMetaData(apiKeyName));
    }

    public static void stopPush() {
        PushManager.stopWork(AppContext.getInstance());
    }

    private static void setupNotificationBuilder(Context context) {
        String packageName = context.getPackageName();
        Resources resources = context.getResources();
        // Resources are resolved by name at run time, so a renamed layout or view id yields 0
        // instead of a build error.
        CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(
                resources.getIdentifier("vg_notification_custom_builder", "layout", packageName),
                resources.getIdentifier("notification_icon", "id", packageName),
                resources.getIdentifier("notification_title", "id", packageName),
                resources.getIdentifier("notification_text", "id", packageName));
        // Auto-cancel removes the notification once it is tapped, and the default vibration is
        // added to each notification.
        builder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
        builder.setNotificationDefaults(Notification.DEFAULT_VIBRATE);
        builder.setStatusbarIcon(context.getApplicationInfo().icon);
        builder.setLayoutDrawable(AppResources.Drawable2.ic_launcher);
        PushManager.setDefaultNotificationBuilder(context, builder);
    }

    /**
     * The five flags are sent to the server unchanged. The reply is only logged when it fails.
     */
    public void updateMessageConfig(boolean everything, boolean broadcast, boolean tip,
                                    boolean activity, boolean feedback) {
        networkManager.updatePushConfig(everything, broadcast, tip, activity, feedback, new PushConfigResponseHandler(this));
    }
}
