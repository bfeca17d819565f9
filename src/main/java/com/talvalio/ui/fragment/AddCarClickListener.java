/*
 * Forwards any click on the add-car row to AddCarFragment.openAddCarActivity, so the launch logic
 * stays in the fragment.
 */
package com.talvalio.ui.fragment;

import android.view.View;

class AddCarClickListener implements View.OnClickListener {
    final AddCarFragment fragment;

    AddCarClickListener(AddCarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openAddCarActivity();
    }
}
