/*
 * Opens the restriction screen for the car captured when the listener was bound, by calling
 * CarItemFragment.openCarLimit with that car rather than the fragment's current field.
 */
package com.talvalio.ui.fragment;

import android.view.View;

import com.talvalio.model.entity.Car;

class CarLimitClickListener implements View.OnClickListener {
    final CarItemFragment fragment;
    final Car car;

    CarLimitClickListener(CarItemFragment fragment, Car car) {
        this.fragment = fragment;
        this.car = car;
    }

    @Override
    public void onClick(View view) {
        fragment.openCarLimit(car);
    }
}
