package com.drarinor.applib.helper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

final class TipDismissListener implements android.view.View.OnClickListener {
	final ViewGroup container;
	final Activity activity;
	final TipManager.DismissCallback callback;

	TipDismissListener(ViewGroup container, Activity activity,
			TipManager.DismissCallback callback) {
		this.container = container;
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		if (container == null) {
			ViewGroup decorView = (ViewGroup) activity.getWindow()
					.getDecorView();
			View tipView = decorView.findViewById(Integer.MAX_VALUE);
			decorView.removeView(tipView);
		} else {
			View tipView = container.findViewById(Integer.MAX_VALUE);
			container.removeView(tipView);
		}
		TipManager.showing = false;
		if (callback != null)
			callback.onDismiss();
	}
}
