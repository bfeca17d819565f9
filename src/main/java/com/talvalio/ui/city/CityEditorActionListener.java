/*
 * Handles the keyboard's search key for the city search box by hiding the soft keyboard; filtering
 * already happens while the user types.
 */
package com.talvalio.ui.city;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.talvalio.util.AppUtils;

class CityEditorActionListener implements TextView.OnEditorActionListener{
	final CityListActivity activity;
	CityEditorActionListener(CityListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		
		// Only the search action is consumed; any other action returns false so the view's default
		// handling still runs.
		if(actionId == EditorInfo.IME_ACTION_SEARCH){
			AppUtils.hideSoftInput(activity);
			
			handled = true;
		}
		
		return handled;
	}
};
