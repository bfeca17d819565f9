/*
 * Handles a tap on a driving-license row by making the license at its bound position the adapter's
 * selection and redrawing the list, which re-marks every row's select button.
 */
package com.drarinor.chinapost.view.adapter;

import android.view.View;

class DrivingLicenseClickListener implements View.OnClickListener {

    final int position;
    final DrivingLicenseAdapter adapter;

    DrivingLicenseClickListener(DrivingLicenseAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.selectedLicense = adapter.licenses.get(position);
        adapter.notifyDataSetChanged();
    }
}
