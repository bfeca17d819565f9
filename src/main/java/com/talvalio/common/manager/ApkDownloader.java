/*
 * Static helpers that post and cancel system notifications: a car message that opens
 * ViolationListActivity, an update prompt that opens the download URL, and the APK download flow.
 * downloadAndInstallApk fills the static notificationManager and notificationBuilder, then starts
 * an ApkDownloadTask whose worker thread and progress callbacks keep reading those two fields.
 * showCarNotification also reassigns the same two fields, so calling it while a download runs
 * changes the builder the download updates. Entries are kept apart by their notification ids.
 */
package com.talvalio.common.manager;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.view.View;

import com.talvalio.R;
import com.talvalio.ui.activity.ViolationListActivity;
import com.talvalio.util.AppUtils;

import java.util.Date;
import java.util.Random;

public class ApkDownloader {
	protected static final String TAG = ApkDownloader.class.getSimpleName();
	/**
	 * Only cancelNotification uses this id; the entries this class posts use UPDATE_ID, random ids
	 * or the download id.
	 */
	private final static int NOTIFY_ID = 600728;
	private final static int UPDATE_ID = 600729;
	/**
	 * Same value as the literal id that ApkDownloadTask and DownloadProgressListener pass to
	 * notify, so every download update replaces one entry.
	 */
	private final static int DOWNLOAD_ID = 600730;
	private final static int EXTRA_NOTIFICATION_ID = 600731;
	/**
	 * Written on the caller's thread by showCarNotification and downloadAndInstallApk, and read
	 * from the download thread.
	 */
	static NotificationManager notificationManager;
	static NotificationCompat.Builder notificationBuilder;
	private Context context;
	private NotificationManager systemNotificationManager = null;

	private ApkDownloader(Context context) {
		this.context = context;
		systemNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

	}
	
	public static ApkDownloader create(Context context) {
		return new ApkDownloader(context);
	}

	/**
	 * Each call builds a fresh builder and posts a new auto-cancelling entry with the default
	 * sound that opens the car's violation list.
	 */
	public static void showCarNotification(Context context, String msgcontent,
			String carId, String carNumber) {

		notificationManager = (NotificationManager)context.getSystemService(context.NOTIFICATION_SERVICE);

		
		notificationBuilder = new NotificationCompat.Builder(context);
		notificationBuilder.setContentTitle((CharSequence)AppUtils.getAppName(context));
		notificationBuilder.setContentText((CharSequence)msgcontent);
		notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
		Notification notification = notificationBuilder.build();
		notification.icon = R.drawable.ic_launcher;
		// Plain assignment replaces any flags set by build(), leaving only auto-cancel.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND;
		
		Intent intent = new Intent(context, ViolationListActivity.class);
		intent.putExtra("carId", carId); 
		intent.putExtra("carNumber", carNumber);
		intent.putExtra("isNotification", "true");
		// A random request code from 0 to 9999 keeps PendingIntents for different cars from
		// usually sharing one target. With FLAG_UPDATE_CURRENT, a shared code would overwrite an
		// older notification's extras.
		notification.contentIntent = PendingIntent.getActivity(context, new Random().nextInt(10000), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Random rand = new Random(new Date().getTime());
		// The id is random (0 to 999999, seeded with the current time), so successive car messages
		// usually stack rather than replace each other.
		notificationManager.notify(rand.nextInt(1000000), notification);

	}

	public static void cancelNotification(Context context) {
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(context.NOTIFICATION_SERVICE);
		notificationManager.cancel(NOTIFY_ID);
	}


	/**
	 * Tapping opens downloadUrl with ACTION_VIEW. The fixed UPDATE_ID means repeated calls replace
	 * the same entry, and auto-cancel removes it on tap.
	 */
	public static void showUpdateNotification(Context context, String downloadUrl) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Uri uri = Uri.parse(downloadUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		PendingIntent pendingintent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder notiBuilderSystem = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_launcher).setAutoCancel(true).setWhen(System.currentTimeMillis()).setTicker(context.getString(R.string.new_version)).setContentIntent(pendingintent).setContentTitle((CharSequence)(context.getString(R.string.app_cx580_name) + context.getString(R.string.software_update))).setContentText((CharSequence)context.getString(R.string.new_version));
		Notification notification = notiBuilderSystem.build();
		notificationManager.notify(UPDATE_ID, notification);
	}
	
	/**
	 * Returns at once after preparing the shared builder with a "loading" text. The download,
	 * notification updates and install all happen on the new thread.
	 */
	public static void downloadAndInstallApk(Activity activity, final String downloadUrl, View downloadButtonView) {
		notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationBuilder = new NotificationCompat.Builder(activity);
		notificationBuilder.setContentTitle((CharSequence)AppUtils.getAppName((Context) activity));
		notificationBuilder.setContentText((CharSequence)activity.getString(R.string.loading));
		notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
		new Thread(new ApkDownloadTask(downloadUrl, activity, downloadButtonView)).start();
	}
	
	/**
	 * Removes every notification this app has posted, including download and car entries.
	 */
	public static void cancelAllNotifications(Context context) {
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
	}
}
