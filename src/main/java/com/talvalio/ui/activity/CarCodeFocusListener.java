/*
 * Focus listener for the car code field of EditCarActivity. On focus gain it binds a new
 * ChooseNumAdapter for that field to the shared plate grid and shows the grid. On focus loss it
 * marks the field valid or invalid by length and refreshes its icon. In both cases it then
 * forwards the event to the field.
 */
package com.talvalio.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.talvalio.common.analytics.AddCarConfig;
import com.talvalio.ui.adapter.ChooseNumAdapter;

class CarCodeFocusListener implements View.OnFocusChangeListener {
    final EditCarActivity activity;

    CarCodeFocusListener(EditCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        String carCodeNumber = activity.carCodeEdit.getText().toString();
        if (b) {
            activity.plateNumAdapter = new ChooseNumAdapter(activity.activity, activity.carCodeEdit, AddCarConfig.getCarCodeLength(), false);
            activity.plateNumGrid.setAdapter(activity.plateNumAdapter);
            activity.plateNumGrid.setVisibility(View.VISIBLE);
        } else {
            // The field is valid only when it is non-empty and at least carCodeLength long. For
            // example, with carCodeLength 6, "AB12" is invalid and "AB1234" is valid.
            if (!TextUtils.isEmpty(carCodeNumber) && activity.carCodeLength <= carCodeNumber.length()) {
                activity.carCodeEdit.setValid(true);
            } else {
                activity.carCodeEdit.setValid(false);
            }
            activity.carCodeEdit.refreshIcon();
        }
        activity.carCodeEdit.onFocusChange(view, b);
    }
}
