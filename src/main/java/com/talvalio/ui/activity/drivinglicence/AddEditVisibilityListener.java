/*
 * Hides both footers of the add/edit screen while the soft keyboard is showing. When the keyboard
 * hides, only the footer that matches the shared CustomerServiceLayout.layoutState is shown again.
 */
package com.talvalio.ui.activity.drivinglicence;

import android.view.View;

import com.talvalio.ui.events.KeyboardWatcher;
import com.talvalio.util.CustomerServiceLayout;

class AddEditVisibilityListener implements KeyboardWatcher.OnKeyboardListener {
	final JiaShiZhengAddEditActivity activity;

	AddEditVisibilityListener(JiaShiZhengAddEditActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onKeyboardShown(int height) {
		activity.rlFooter1.setVisibility(View.GONE);
		// The second footer is made INVISIBLE rather than GONE, so it still takes up its layout
		// space.
		activity.rlFooter2.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onKeyboardHidden(int height) {
		// Any state other than 1 or 2 leaves both footers hidden.
		if (CustomerServiceLayout.layoutState==1) {
			activity.rlFooter1.setVisibility(View.VISIBLE);
		} else if (CustomerServiceLayout.layoutState==2) {
			activity.rlFooter2.setVisibility(View.VISIBLE);
		}
	}
}
