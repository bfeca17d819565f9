/*
 * Dialog click handler that exits the app through AppUtils.exitApp, but only for the positive
 * button; any other button does nothing.
 */
package com.talvalio.common.manager;

import android.app.Activity;
import android.content.DialogInterface;

import com.talvalio.util.AppUtils;

/**
 * 点击确定，退出程序
 *
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {
	final Activity activity;

	ConfirmClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			AppUtils.exitApp(this.activity);
		}
	}
}
