/*
 * Click listener bound to one car that sends each click to the fragment's openCarModelSelect with
 * that car; the clicked view is not used.
 */
package com.talvalio.ui.fragment;

import android.view.View;

import com.talvalio.model.entity.Car;

class CarQueryClickListener implements View.OnClickListener {
    final CarItemFragment fragment;
    final Car car;

    CarQueryClickListener(CarItemFragment paramCarItemFragment, Car paramCar) {
        this.fragment = paramCarItemFragment;
        this.car = paramCar;
    }

    @Override
    public void onClick(View paramView) {
        this.fragment.openCarModelSelect(this.car);
    }
}
