/*
 * Hides the shared plate-number grid on any focus change of the view it is attached to, whether
 * focus is gained or lost.
 */
package com.talvalio.ui.activity;

import android.view.View;

class NumGridHidingFocusListener implements View.OnFocusChangeListener {
    final EditCarActivity activity;

    NumGridHidingFocusListener(EditCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        this.activity.plateNumGrid.setVisibility(View.GONE);
    }
}
