package com.drarinor.chinapost.view.activity;

import com.drarinor.chinapost.view.custom.wheelview.OnWheelChangedListener;
import com.drarinor.chinapost.view.custom.wheelview.WheelView;

/**
 * 区县滚轮改变：记下三个滚轮的位置
 */
class AddressWheelSyncListener implements OnWheelChangedListener {

    final AddAddressActivity activity;
    final WheelView wheelProvince;
    final WheelView wheelCity;
    final WheelView wheelCounty;

    AddressWheelSyncListener(AddAddressActivity activity, WheelView wheelProvince, WheelView wheelCity, WheelView wheelCounty) {
        this.activity = activity;
        this.wheelProvince = wheelProvince;
        this.wheelCity = wheelCity;
        this.wheelCounty = wheelCounty;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        activity.provincePos = wheelProvince.getCurrentItem();
        activity.cityPos = wheelCity.getCurrentItem();
        activity.countyPos = newValue;
    }
}
