/*
 * Focus listener for the car number field, working like the car code listener but with a length of
 * carNumberLength minus one. On focus gain it shows the shared plate grid with an adapter for this
 * field and clears the hint. On focus loss it sets validity, restores the hint when the value is
 * too short, and refreshes the icon. It then forwards the event to the field.
 */
package com.talvalio.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.talvalio.R;
import com.talvalio.common.analytics.AddCarConfig;
import com.talvalio.ui.adapter.ChooseNumAdapter;

class EditCarNumberFocusListener implements View.OnFocusChangeListener {
    final EditCarActivity activity;

    EditCarNumberFocusListener(EditCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        String carNumber = activity.carNumberEdit.getText().toString();
        if (hasFocus) {
            // The adapter limit is one less than the configured car number length, and the last
            // argument is true here, where the car code field passes false.
            activity.plateNumAdapter = new ChooseNumAdapter(activity.activity, activity.carNumberEdit, AddCarConfig.getCarNumberLength() - 1, true);
            activity.plateNumGrid.setAdapter(activity.plateNumAdapter);
            activity.plateNumGrid.setVisibility(View.VISIBLE);
            activity.carNumberEdit.setHint("");
        } else {
            // The threshold matches the adapter limit. For example, with carNumberLength 7, six
            // characters are valid, while five are invalid and bring the hint back.
            if (!TextUtils.isEmpty(carNumber) && carNumber.length() >= activity.carNumberLength - 1) {
                activity.carNumberEdit.setValid(true);
            } else {
                activity.carNumberEdit.setValid(false);
                activity.carNumberEdit.setHint(R.string.hint_car_number);
            }
            activity.carNumberEdit.refreshIcon();
        }
        activity.carNumberEdit.onFocusChange(view, hasFocus);
    }
}
