/*
 * Hides the shared plate-number grid whenever the cellphone field gains or loses focus, then hands
 * the event to that field's own focus handling.
 */
package com.talvalio.ui.activity;

import android.view.View;

class CellphoneFocusListener implements View.OnFocusChangeListener {
    final EditCarActivity activity;

    CellphoneFocusListener(EditCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        this.activity.plateNumGrid.setVisibility(View.GONE);
        activity.cellphoneEdit.onFocusChange(view, b);
    }
}
