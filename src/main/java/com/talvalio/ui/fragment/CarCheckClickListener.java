/*
 * Click listener bound to one car that sends each click to the fragment's onCarClick with that
 * car; the clicked view is not used.
 */
package com.talvalio.ui.fragment;

import android.view.View;

import com.talvalio.model.entity.Car;

class CarCheckClickListener implements View.OnClickListener {
    final CarItemFragment fragment;
    final Car car;

    CarCheckClickListener(CarItemFragment paramCarItemFragment, Car paramCar) {
        this.fragment = paramCarItemFragment;
        this.car = paramCar;
    }

    @Override
    public void onClick(View paramView) {
        this.fragment.onCarClick(this.car);
    }
}
