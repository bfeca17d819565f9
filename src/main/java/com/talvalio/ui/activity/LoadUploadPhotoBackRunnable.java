/*
 * Runnable that gives pageTracker the second image view and secondImageUrl, together with the
 * large loading and load-failed drawables as placeholder bitmaps.
 */
package com.talvalio.ui.activity;

import com.talvalio.R;
import com.talvalio.util.PhotoCache;

class LoadUploadPhotoBackRunnable implements Runnable {
	final UploadPhotoActivity activity;
	LoadUploadPhotoBackRunnable(UploadPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.pageTracker.display(activity.secondImageView, activity.secondImageUrl,
				PhotoCache.loadResourceBitmap2(R.drawable.img_common_loading_large),
				PhotoCache.loadResourceBitmap2(R.drawable.img_common_load_failed_large));
	}
}
