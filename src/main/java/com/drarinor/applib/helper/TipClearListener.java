package com.drarinor.applib.helper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

final class TipClearListener implements View.OnClickListener {
	final FrameLayout layout;
	final Activity activity;
	final TipManager.DismissCallback callback;

	TipClearListener(FrameLayout layout, Activity activity,
			TipManager.DismissCallback callback) {
		this.layout = layout;
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		layout.removeAllViews();
		layout.setVisibility(View.GONE);
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		View tipView = decorView.findViewById(Integer.MAX_VALUE);
		decorView.removeView(tipView);
		TipManager.showing = false;
		if (callback != null)
			callback.onDismiss();
	}
}
