/*
 * Hides both footers of the detail screen while the soft keyboard is up. When the keyboard goes
 * away, only the footer that matches the shared CustomerServiceLayout.layoutState is restored.
 */
package com.talvalio.ui.activity.drivinglicence;

import android.view.View;

import com.talvalio.ui.events.KeyboardWatcher;
import com.talvalio.util.CustomerServiceLayout;

class DetailVisibilityListener implements KeyboardWatcher.OnKeyboardListener {

	final JiaShiZhengDetailActivity activity;

	DetailVisibilityListener(JiaShiZhengDetailActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onKeyboardShown(int height) {
		activity.footer1Layout.setVisibility(View.GONE);
		// INVISIBLE keeps the second footer's layout space, whereas the first footer is removed
		// with GONE.
		activity.footer2Layout.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onKeyboardHidden(int height) {
		// Any state other than 1 or 2 leaves both footers hidden after the keyboard closes.
		if (CustomerServiceLayout.layoutState==1) {
			activity.footer1Layout.setVisibility(View.VISIBLE);
		} else if (CustomerServiceLayout.layoutState==2) {
			activity.footer2Layout.setVisibility(View.VISIBLE);
		}

	}
}
