/*
 * Turns the household city list from the server into indexed items for the city picker. Each city
 * becomes one item keyed by its pinyin, checked when its area code equals the current area code. A
 * city whose area code matches provinceCode is also copied under the hot key, so it appears a
 * second time in a separate section. The wait dialog is closed and the hot label reset to "-"
 * before the items reach the view.
 */
package com.drarinor.chinapost.presenter.activitypresenter;

import android.text.TextUtils;

import com.drarinor.applib.util.ToastUtils;
import com.drarinor.applib.widget.thirdparty.contactlist.ContactItem;
import com.drarinor.applib.widget.thirdparty.pinyin.PinYin;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.LpHouseHold;
import com.drarinor.chinapost.bean.LpHouseHoldItem;
import com.drarinor.chinapost.biz.callback.ListCallback;
import com.drarinor.chinapost.view.activity.address.CityIndexer;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载户籍城市列表
 *
 */
class CityHouseholdListCallback implements ListCallback<LpHouseHold> {
    final CityListPresenter owner;
    final String areaCode;
    final String provinceCode;
    final int _wId;


    CityHouseholdListCallback(CityListPresenter presenter, String areaCode, String provinceCode, int wId) {
        owner = presenter;
        this.areaCode = areaCode;
        this.provinceCode = provinceCode;
        _wId = wId;
    }

    @Override
    public void onSuccess(List<LpHouseHold> cities) {
        List<ContactItem> items = new ArrayList<ContactItem>();

        for (LpHouseHold city : cities) {
            String cityName = city.getCityName();
            String cityAreaCode = city.getAreaCode();
            String cityCode = city.getCityId();
            String henousehold = city.getBizCode();

            // A null areaCode leaves every item unchecked; the city's own area code is
            // dereferenced, so it must be present.
            boolean isChecked = cityAreaCode.equals(areaCode);

            LpHouseHoldItem citem = new LpHouseHoldItem(henousehold, cityName, PinYin.toPinyin(cityName,
                    PinYin.PinYinType.PLACE_NAME), cityAreaCode, cityCode, isChecked);
            citem.setSerializableBean(city);
            items.add(citem);
        }
        if (!TextUtils.isEmpty(provinceCode)) {
            // findMatchingCity returns the last item whose area code equals provinceCode;
            // provinceCode is compared with area codes, not province ids.
            ContactItem contactItem = owner.findMatchingCity(items, provinceCode);
            if (contactItem != null) {
                LpHouseHoldItem matchingCity = ((LpHouseHoldItem) contactItem);
                LpHouseHoldItem targetCityItem = new LpHouseHoldItem(matchingCity.getHouseHoldCode(), matchingCity.getNickName(),
                        CityIndexer.HOT_KEY, matchingCity.getAreaCode(), matchingCity.getCityCode(), matchingCity.isFlag());
                targetCityItem.setSerializableBean(matchingCity.getSerializableBean());
                // The hot copy is checked only when provinceCode equals the selected areaCode; in
                // that case the original item and its copy are both checked.
                if (provinceCode.equals(areaCode)) {
                    targetCityItem.setFlag(true);
                } else {
                    targetCityItem.setFlag(false);
                }

                items.add(targetCityItem);
            }
        }




        owner.view.dismissMessageDialog(_wId);
        CityIndexer.setHotLabel("-");
        owner.view.setCities(items);
    }

    @Override
    public void onFailure(BaseResponse rsp) {
        ToastUtils.showToast(rsp.getMsg());
        owner.view.dismissMessageDialog(_wId);
    }

}
