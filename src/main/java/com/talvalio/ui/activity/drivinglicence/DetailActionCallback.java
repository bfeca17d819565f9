package com.talvalio.ui.activity.drivinglicence;

import android.view.View;

import com.drarinor.applib.widget.AlertDialog2;

class DetailActionCallback implements AlertDialog2.OnActionListener {
	final JiaShiZhengDetailActivity activity;

	DetailActionCallback(JiaShiZhengDetailActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onPrimaryAction(View view) {
		activity.startTask(12, new Object[0]);
	}

	@Override
	public void onSecondaryAction(View view) {
	}
}
