/*
 * Posted to the UI thread by DownloadProgressListener to write the progress text into the task's
 * view. The cast holds because the listener checks for a TextView first.
 */
package com.talvalio.common.manager;

import android.widget.TextView;

class SetProgressTextRunnable implements Runnable {
	final DownloadProgressListener owner;
	SetProgressTextRunnable(DownloadProgressListener owner, String progressStr) {
		this.owner = owner;
		this.progressStr = progressStr;
	}
	final String progressStr;

	@Override
	public void run() {
		((TextView)owner.task.view).setText(progressStr);
	}
}
