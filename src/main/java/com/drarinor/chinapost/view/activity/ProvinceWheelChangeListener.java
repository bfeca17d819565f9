package com.drarinor.chinapost.view.activity;

import com.drarinor.chinapost.view.custom.wheelview.OnWheelChangedListener;
import com.drarinor.chinapost.view.custom.wheelview.WheelView;

/**
 * 省份滚轮改变：刷新城市和区县
 */
class ProvinceWheelChangeListener implements OnWheelChangedListener {

    final AddAddressActivity activity;
    final WheelView wheelCity;
    final WheelView wheelCounty;
    final WheelView wheelProvince;

    ProvinceWheelChangeListener(AddAddressActivity activity, WheelView wheelCity, WheelView wheelCounty, WheelView wheelProvince) {
        this.activity = activity;
        this.wheelCity = wheelCity;
        this.wheelCounty = wheelCounty;
        this.wheelProvince = wheelProvince;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        activity.provincePos = newValue;
        activity.setCityAdapter(wheelCity, newValue);
        activity.cityPos = wheelCity.getCurrentItem();
        activity.setCountyAdapter(wheelCounty, newValue, activity.cityPos);
        activity.countyPos = wheelCounty.getCurrentItem();
    }
}
