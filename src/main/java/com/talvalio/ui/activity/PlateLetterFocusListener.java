/*
 * Focus listener for the add-car engine number field. On focus it binds a number grid to the
 * field; on blur it sets the field's valid state and refreshes its icon.
 */
package com.talvalio.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.talvalio.common.analytics.AddCarConfig;
import com.talvalio.ui.adapter.ChooseNumAdapter;

class PlateLetterFocusListener implements View.OnFocusChangeListener {
    final AddCarActivity activity;

    PlateLetterFocusListener(AddCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        final String engineText = activity.engineInput.getText().toString();
        if (hasFocus) {
            // A fresh adapter is built on each focus, using the configured engine-number length
            // and the engine field as its target.
            activity.numberAdapter = new ChooseNumAdapter(
                    activity.self,
                    activity.engineInput,
                    AddCarConfig.getEngineNumberLength(),
                    false);
            activity.carNumberGrid.setAdapter(activity.numberAdapter);
            activity.carNumberGrid.setVisibility(View.VISIBLE);
        } else {
            // With engineLength 6, "123456" is valid and "12345" invalid. Empty text leaves the
            // earlier validity as it was.
            if (!TextUtils.isEmpty(engineText) && (activity.engineLength <= engineText
                    .length())) {
                activity.engineInput.setValid(true);
            } else if (!TextUtils.isEmpty(engineText)) {
                activity.engineInput.setValid(false);
            }
            activity.engineInput.refreshIcon();
        }
        // Passed to the field last, so its own focus handling runs after these updates.
        activity.engineInput.onFocusChange(v, hasFocus);
    }
}
