/*
 * Dialog callback that opens JiaShiZhengAddEditActivity to edit the given JiaShiZheng for the
 * activity's car, then dismisses the dialog.
 */
package com.talvalio.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;

import com.talvalio.common.manager.AlertDialogHelper;
import com.talvalio.model.entity.JiaShiZheng;
import com.talvalio.ui.activity.drivinglicence.JiaShiZhengAddEditActivity;

class EditJiaShiZhengClickListener implements AlertDialogHelper.DialogClickCallback {
	final SelectJiaShiZhengActivity activity;
	final JiaShiZheng jiaShiZheng;
	EditJiaShiZhengClickListener(SelectJiaShiZhengActivity activity, JiaShiZheng jiaShiZheng) {
		this.activity = activity;
		this.jiaShiZheng = jiaShiZheng;
	}

	@Override
	public void onClick(AlertDialog dialog) {
		Intent intent = new Intent();
		intent.setClass(activity.self, JiaShiZhengAddEditActivity.class);
		// These extras tell the editor which screen started it, which record and car to use, and
		// that the record should be bound to the car.
		intent.putExtra("lastActivity", "SelectJiaShiZhengActivity");
		intent.putExtra("jiaShiZheng", jiaShiZheng);
		intent.putExtra("carId", activity.carId);
		intent.putExtra("isShouldBindJiaShiZheng", true);

		// The editor is started for a result, so the calling activity receives the outcome under
		// request code 115; the dialog closes only after the launch.
		activity.self.startActivityForResult(intent, 115);
		dialog.dismiss();
	}
}
