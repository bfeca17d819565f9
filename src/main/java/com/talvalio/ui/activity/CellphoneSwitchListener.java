/*
 * Keeps the cellphone section in step with a switch. Turning it on opens the switch and shows the
 * cellphone layout, and turning it off closes the switch and hides the layout. Both cases end by
 * calling refreshFooter on the activity.
 */
package com.talvalio.ui.activity;

import android.view.View;

import com.drarinor.applib.widget.thirdparty.SwitchView;

class CellphoneSwitchListener implements SwitchView.OnSwitchListener {

    final EditCarActivity activity;

    CellphoneSwitchListener(final EditCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchOn(View view) {
        ((SwitchView) view).setOpened(true);
        activity.cellphoneLayout.setVisibility(View.VISIBLE);
        activity.refreshFooter();
    }

    @Override
    public void onSwitchOff(View view) {
        ((SwitchView) view).setOpened(false);
        activity.cellphoneLayout.setVisibility(View.GONE);
        activity.refreshFooter();
    }

}
