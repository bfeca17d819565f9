/*
 * Posted to the UI thread by DownloadProgressListener when a download finishes, to re-enable the
 * task's view.
 */
package com.talvalio.common.manager;

class EnableViewRunnable implements Runnable {
	final DownloadProgressListener owner;

	EnableViewRunnable(DownloadProgressListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.task.view.setEnabled(true);
	}
}
