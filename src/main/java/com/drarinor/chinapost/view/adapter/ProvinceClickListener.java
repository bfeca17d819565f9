/*
 * Reports the CarCondition at this position to the adapter's listener, then dismisses the
 * adapter's dialog; both must be non-null.
 */
package com.drarinor.chinapost.view.adapter;

import android.view.View;

class ProvinceClickListener implements View.OnClickListener {

    final ProvinceAdapter adapter;
    final int position;

    ProvinceClickListener(ProvinceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onProvinceSelected(adapter.provinces.get(position));
        adapter.dialog.dismiss();
    }
}
