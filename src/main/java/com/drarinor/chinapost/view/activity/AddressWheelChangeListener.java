package com.drarinor.chinapost.view.activity;

import com.drarinor.chinapost.view.custom.wheelview.OnWheelChangedListener;
import com.drarinor.chinapost.view.custom.wheelview.WheelView;

/**
 * 城市滚轮改变：刷新区县
 */
class AddressWheelChangeListener implements OnWheelChangedListener {

    final AddAddressActivity activity;
    final WheelView wheelCounty;
    final WheelView wheelProvince;
    final WheelView wheelCity;

    AddressWheelChangeListener(AddAddressActivity activity, WheelView wheelCounty, WheelView wheelProvince, WheelView wheelCity) {
        this.activity = activity;
        this.wheelCounty = wheelCounty;
        this.wheelProvince = wheelProvince;
        this.wheelCity = wheelCity;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        activity.cityPos = newValue;
        activity.setCountyAdapter(wheelCounty, wheelProvince.getCurrentItem(), newValue);
        activity.countyPos = wheelCounty.getCurrentItem();
    }
}
