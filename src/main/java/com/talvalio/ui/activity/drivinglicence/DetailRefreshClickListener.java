/*
 * Retries loading the detail screen: a click shows the loading layout and starts the activity's
 * load task with an empty argument array.
 */
package com.talvalio.ui.activity.drivinglicence;

import android.view.View;

class DetailRefreshClickListener implements View.OnClickListener {

	final JiaShiZhengDetailActivity activity;

	DetailRefreshClickListener(JiaShiZhengDetailActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadingLayout.setVisibility(View.VISIBLE);
		activity.startTask(JiaShiZhengDetailActivity.TASK_LOAD, new Object[0]);
	}
}
