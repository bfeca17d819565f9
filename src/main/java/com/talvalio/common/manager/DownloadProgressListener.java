/*
 * Receives FileDownloader progress on the download thread and pushes it into the shared download
 * notification. While the activity is alive, it also mirrors the progress into the task's view. A
 * report of max 100 with progress -1 only clears AlertDialogHelper.updating. Reaching max also
 * clears it, shows "click to install" text and re-enables the view.
 */
package com.talvalio.common.manager;

import android.widget.TextView;

import com.talvalio.util.FileDownloader;

class DownloadProgressListener implements FileDownloader.ProgressCallback {
	final ApkDownloadTask task;
	DownloadProgressListener(ApkDownloadTask task) {
		this.task = task;
	}
	
	@Override
	public void onProgress(int max, int progress) {
		String progressStr = "";
		if(max == 100 && progress == -1) {
			AlertDialogHelper.updating = false;
		} else {
			// Truncated percentage: progress 512 of max 2048 gives (512/2048)*100 = 25, so the
			// text reads "正在下载中25%".
			progressStr = "正在下载中"+ (int)(((double)progress/(double)max)*100.0) +"%";
			ApkDownloader.notificationBuilder.setProgress(max, progress, false); // 通知要进行更新
			ApkDownloader.notificationManager.notify(600730, ApkDownloader.notificationBuilder.build());
			// Also true when progress overshoots max.
			if(max <= progress) {
				AlertDialogHelper.updating = false;
				progressStr = "点击安装";
				if(task.view != null && task.activity != null && !task.activity.isFinishing()) {
					task.activity.runOnUiThread(new EnableViewRunnable(this));
				}
			}
			// Text is set only on TextView views, which makes the cast in SetProgressTextRunnable
			// valid.
			if(task.view != null && task.view instanceof TextView && task.activity != null && !task.activity.isFinishing()) {
				task.activity.runOnUiThread(new SetProgressTextRunnable(this, progressStr));
			}
		}
	}

}
