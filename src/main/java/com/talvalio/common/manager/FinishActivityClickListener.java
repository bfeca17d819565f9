/*
 * Dialog click handler that finishes the stored activity whichever button is pressed. The helper
 * reference is kept but not used in onClick.
 */
package com.talvalio.common.manager;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 点击后直接finish当前activity的点击响应
 * 
 *
 */
class FinishActivityClickListener implements DialogInterface.OnClickListener {
	
	final AlertDialogHelper manager;
	
	final Activity activity;
	
	FinishActivityClickListener(AlertDialogHelper manager, Activity activity) {
		this.manager = manager;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A null activity, or one already finishing, is left alone, so a second click does not
		// call finish again.
		if (this.activity != null && !this.activity.isFinishing()) {
			this.activity.finish();
		}
	}
}
