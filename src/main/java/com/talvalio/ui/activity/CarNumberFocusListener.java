/*
 * Handles focus changes on the car-number input. On gaining focus, it attaches a new number-picker
 * adapter to the grid. On losing focus, it marks the entry valid or invalid by its length and
 * refreshes the icon. In both cases it then forwards the event to the input's own focus handling.
 */
package com.talvalio.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.talvalio.R;
import com.talvalio.common.analytics.AddCarConfig;
import com.talvalio.ui.adapter.ChooseNumAdapter;

class CarNumberFocusListener implements View.OnFocusChangeListener {
	
	final AddCarActivity activity;
	CarNumberFocusListener(AddCarActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		String carNumberInputString = activity.carNumberInput.getText().toString();

		if (hasFocus) {
			// A new adapter is built each time focus returns, sized to
			// AddCarConfig.getCarNumberLength() - 1.
			activity.numberAdapter = new ChooseNumAdapter(activity.self, activity.carNumberInput, AddCarConfig.getCarNumberLength() - 1, true);
			activity.carNumberGrid.setAdapter(activity.numberAdapter);
		}
		else {
			// The entry is valid once it has at least carNumberLength - 1 characters; for example,
			// a length of 7 accepts six characters.
			if (!TextUtils.isEmpty(carNumberInputString) && carNumberInputString.length() >= activity.carNumberLength - 1) {
				activity.carNumberInput.setValid(true);
			}
			else {
				// Short text that is not empty is marked invalid, and empty text keeps its current
				// mark; both cases reset the hint.
				if (!TextUtils.isEmpty(carNumberInputString)) {
					activity.carNumberInput.setValid(false);
				}
				activity.carNumberInput.setHint(R.string.hint_car_number);
			}
			activity.carNumberInput.refreshIcon();
		}
		activity.carNumberInput.onFocusChange(v, hasFocus);
	}
}
