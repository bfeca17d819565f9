/*
 * Hides the car model panel with its fade-out animation when the attached view is clicked.
 */
package com.talvalio.ui.carmodel;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final CarModelSelectActivity activity;

	// constructor
	BackClickListener(CarModelSelectActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
        activity.setModelPanelVisible(false);
	}
};
