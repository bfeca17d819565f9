/*
 * Downloads an APK on a worker thread through FileDownloader, with DownloadProgressListener
 * reporting progress along the way. On success it rewires the optional view to open the installer,
 * turns the shared download notification into a tappable "can install" entry, and starts
 * installation right away. On failure it shows a toast. It reads ApkDownloader.notificationBuilder
 * and notificationManager, so ApkDownloader.downloadAndInstallApk must set them before this runs.
 */
package com.talvalio.common.manager;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;

import com.drarinor.applib.util.ToastUtils;
import com.talvalio.R;
import com.talvalio.util.AppUtils;
import com.talvalio.util.FileDownloader;

import java.io.File;

final class ApkDownloadTask implements Runnable {
	final String url;
	final Activity activity;
	final View view;
	
	ApkDownloadTask(String url, Activity activity, View view) {
		this.url = url;
		this.activity = activity;
		this.view = view;
	}
	@Override
	public void run() {
		// Blocks this worker thread until the download ends; a null result means the download
		// failed.
		File file = FileDownloader.downloadFile(url, new DownloadProgressListener(this));
		if (file != null) { // 下载成功
			final Intent installIntent = AppUtils.getInstallIntent(file);
			if (view != null) {
				// run() executes off the UI thread, so view changes are posted to it.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						view.setEnabled(true);
						view.setOnClickListener(new InstallClickListener(ApkDownloadTask.this, installIntent));
					}
				});
			}
			// setProgress(0, 0, false) removes the progress bar from the notification that the
			// progress callbacks kept updating.
			ApkDownloader.notificationBuilder.setContentText((CharSequence)activity.getString(R.string.can_install)).setProgress(0, 0, false);
			// 设置通知的点击事件
			PendingIntent contentIntent = PendingIntent.getActivity(activity, 0, installIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			ApkDownloader.notificationBuilder.setContentIntent(contentIntent);
			Notification notification = ApkDownloader.notificationBuilder.build();
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			// Uses the same id as the progress updates, so this replaces the progress entry
			// instead of adding a second one.
			ApkDownloader.notificationManager.notify(600730, notification);
			AppUtils.installApk(file, activity); // 直接安装
		} else { // 下载失败
			ToastUtils.showShortToastOnUiThread(activity, activity.getString(R.string.fail_to_download));
		}
	}
}
