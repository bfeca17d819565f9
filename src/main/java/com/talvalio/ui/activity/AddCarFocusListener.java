/*
 * Focus listener for the add-car cellphone field: each focus change hides the number grid, then
 * passes the event on to the field.
 */
package com.talvalio.ui.activity;

import android.view.View;

class AddCarFocusListener implements View.OnFocusChangeListener {
    final AddCarActivity activity;

    AddCarFocusListener(AddCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.carNumberGrid.setVisibility(View.GONE);
        activity.cellphoneInput.onFocusChange(v, hasFocus);
    }
}
