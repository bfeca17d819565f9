/*
 * Focus listener for the edit-car engine number field. On focus it swaps in a number grid bound to
 * that field; on blur it sets the field's valid state and icon from the text length.
 */
package com.talvalio.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.talvalio.common.analytics.AddCarConfig;
import com.talvalio.ui.adapter.ChooseNumAdapter;

class EditPlateFocusListener implements View.OnFocusChangeListener {
    final EditCarActivity activity;

    EditPlateFocusListener(EditCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        final String engineText = activity.engineNumberEdit.getText().toString();
        if (hasFocus) {
            // A fresh adapter is built on each focus so the grid types into this field with the
            // configured engine-number length.
            activity.plateNumAdapter = new ChooseNumAdapter(
                    activity.activity,
                    activity.engineNumberEdit,
                    AddCarConfig.getEngineNumberLength(),
                    false);
            activity.plateNumGrid.setAdapter(activity.plateNumAdapter);
            activity.plateNumGrid.setVisibility(View.VISIBLE);
        } else {
            // Empty text also counts as invalid. For example, with engineLength 6, "12345" is
            // marked invalid and "123456" valid.
            if (!TextUtils.isEmpty(engineText) && (activity.engineLength <= engineText
                                                                                .length())) {
                activity.engineNumberEdit.setValid(true);
            } else {
                activity.engineNumberEdit.setValid(false);
            }
            activity.engineNumberEdit.refreshIcon();
        }
        // The field's own focus handling still runs after the grid and validity updates.
        activity.engineNumberEdit.onFocusChange(v, hasFocus);
    }
}
