/*
 * Routes a tap on a car row to CarItemFragment.onCarClick, passing the fragment's car field as
 * read at click time.
 */
package com.talvalio.ui.fragment;

import android.view.View;

class CarItemClickListener implements View.OnClickListener {
    final CarItemFragment fragment;

    CarItemClickListener(CarItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onCarClick(fragment.car);
    }
}
