/*
 * Runs when a province is picked for a new car. It stores the province, shows its plate prefix,
 * moves focus through the input fields and recomputes the city from the plate number.
 */
package com.talvalio.ui.activity;

import com.talvalio.model.Province;
import com.talvalio.ui.adapter.ChooseProvinceAdapter;

class ProvinceSelectCallback implements ChooseProvinceAdapter.ChooseProvinceCallback {
    final AddCarActivity activity;

    ProvinceSelectCallback(AddCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(Province province) {
        activity.selectedProvince = province;
        activity.focusCarNumber();
        activity.cityPrefixText.setText(province.getProvincePrefix());
        if (activity.carNumberInput != null) {
            // Read before the focus changes so the city is worked out from the text as it was.
            String number = activity.carNumberInput.getText().toString();

            // Focus passes through engine and code and ends on the plate number field.
            activity.engineInput.requestFocus();
            activity.carCodeInput.requestFocus();
            activity.carNumberInput.requestFocus();

            // Recomputed with the new province.
            activity.resetCityFromInput(number);
        }
    }
}
