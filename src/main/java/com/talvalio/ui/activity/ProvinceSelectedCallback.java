/*
 * Applies a province picked in ChooseProvinceAdapter. It stores the province on the activity,
 * moves focus to the car number field, and shows the province prefix in the city text. If the
 * number field exists, it re-runs the city query with the field's current text.
 */
package com.talvalio.ui.activity;

import com.talvalio.model.Province;
import com.talvalio.ui.adapter.ChooseProvinceAdapter;

class ProvinceSelectedCallback implements ChooseProvinceAdapter.ChooseProvinceCallback {
    final EditCarActivity activity;

    ProvinceSelectedCallback(EditCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(Province p) {
        activity.selectedProvince = p;
        activity.focusCarNumber();
        activity.cityText.setText(p.getProvincePrefix());

        if (activity.carNumberEdit != null) {
            String text = activity.carNumberEdit.getText().toString();
            this.activity.resetQueryCity(text);
        }
    }
}
