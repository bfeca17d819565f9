/*
 * Focus listener for the add-car car-code field. On focus it binds the number grid to that field;
 * on blur it checks the code's length and updates the field's validity icon.
 */
package com.talvalio.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.talvalio.common.analytics.AddCarConfig;
import com.talvalio.ui.adapter.ChooseNumAdapter;

class PlateNumberFocusListener implements View.OnFocusChangeListener {
    final AddCarActivity activity;

    PlateNumberFocusListener(AddCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        final String codeText = activity.carCodeInput.getText().toString();
        if (hasFocus) {
            // Rebuilt on each focus so the shared grid targets the car-code field with the
            // car-code length.
            activity.numberAdapter = new ChooseNumAdapter(
                    activity.self,
                    activity.carCodeInput,
                    AddCarConfig.getCarCodeLength(),
                    false);
            activity.carNumberGrid.setAdapter(activity.numberAdapter);
            activity.carNumberGrid.setVisibility(View.VISIBLE);
        } else {
            // Valid once the length reaches carCodeLength. Empty text keeps its prior validity
            // state; non-empty shorter text becomes invalid.
            if (!TextUtils.isEmpty(codeText) && (activity.carCodeLength <= codeText
                    .length())) {
                activity.carCodeInput.setValid(true);
            } else if (!TextUtils.isEmpty(codeText)) {
                activity.carCodeInput.setValid(false);
            }
            activity.carCodeInput.refreshIcon();
        }
        activity.carCodeInput.onFocusChange(v, hasFocus);
    }
}
