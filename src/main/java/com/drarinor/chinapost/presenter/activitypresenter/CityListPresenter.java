/*
 * Builds the city picker lists for CityListActivity in three ways: from all locally stored cities,
 * from the default province's cities, or from the household city list fetched by LaissezPasserBiz,
 * with CityHouseholdListCallback finishing that work. Each path wraps cities as items keyed by
 * pinyin, checks the one whose area code matches the selected code, and may add extra copies under
 * special index keys. The two local paths run synchronously between showing and closing the wait
 * dialog.
 */
package com.drarinor.chinapost.presenter.activitypresenter;

import android.text.TextUtils;

import com.drarinor.applib.widget.thirdparty.contactlist.ContactItem;
import com.drarinor.applib.widget.thirdparty.pinyin.PinYin;
import com.drarinor.chinapost.bean.City;
import com.drarinor.chinapost.bean.CityItem;
import com.drarinor.chinapost.biz.address.AddressManager;
import com.drarinor.chinapost.biz.document.LaissezPasserBiz;
import com.drarinor.chinapost.biz.pref.PreferenceKeys;
import com.drarinor.chinapost.presenter.AccountPresenter;
import com.drarinor.chinapost.view.activity.address.CityIndexer;
import com.drarinor.chinapost.view.activity.address.CityListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择
 *
 */

public class CityListPresenter extends AccountPresenter {
	CityListActivity view;
	private AddressManager cityService;

	public CityListPresenter(CityListActivity activity) {
		view = activity;
        cityService = new AddressManager();

	}

	/**
	 * Lists every city, then, when the selected area code is found, repeats the selected city's
	 * whole province as a section labelled with that province's name, and finally adds a hot copy
	 * of the provinceCode match.
	 */
	public void  loadCities( String provinceCode,String areaCode) {
		int wId = view.showWaitDialog(false);
		List<City> allCities = cityService.loadCities();
		List<ContactItem> items = new ArrayList<>();
		City selectedCity = null;
		for (City city : allCities) {
			String cityName = city.getName();
			String cityAreaCode = city.getAreaCode();
			String cityCode = city.getId();
			// If several cities share the selected area code, the last one decides which province
			// section is built.
			boolean isChecked = cityAreaCode.equals(areaCode);
			if (isChecked) {
				selectedCity = city;
			}
			CityItem cityItem=new CityItem(cityName, PinYin.toPinyin(cityName,
					PinYin.PinYinType.PLACE_NAME), cityAreaCode, cityCode, isChecked);
			cityItem.setSerializableBean(city);
			items.add(cityItem);

		}

		if (selectedCity != null) {
			// The hot label is set only here; when nothing is selected this method leaves whatever
			// label an earlier call set.
			CityIndexer.setHotLabel(selectedCity.getProvinceName());
			for (City city : allCities) {
				if (city.getProvinceId().equals(selectedCity.getProvinceId())) {
					String cityName = city.getName();
					String cityAreaCode = city.getAreaCode();
					String cityCode = city.getId();
					boolean isChecked = cityAreaCode.equals(areaCode);
					// These copies get their own key, "@" then the city id then the pinyin, unlike
					// the plain pinyin keys of the items built above.
					CityItem cityItem = new CityItem(cityName, 
							"@" + cityCode
									+ PinYin.toPinyin(cityName, PinYin.PinYinType.PLACE_NAME),
							cityAreaCode, cityCode, isChecked);
					cityItem.setSerializableBean(city);
					items.add(cityItem);
				}

			}

		}


		// The provinceCode match is searched among all items, including the province copies, and
		// the last match wins, so the hot copy may be taken from a province copy.
		if (!TextUtils.isEmpty(provinceCode)) {
			ContactItem contactItem = findMatchingCity(items, provinceCode);
			if (contactItem != null) {
				CityItem matchingCity = ((CityItem) contactItem);
				CityItem targetCityItem = new CityItem(matchingCity.getNickName(),
						CityIndexer.HOT_KEY, matchingCity.getAreaCode(), matchingCity.getCityCode(), matchingCity.isFlag());
				targetCityItem.setSerializableBean(matchingCity.getSerializableBean());
				if (provinceCode.equals(areaCode)) {
					targetCityItem.setFlag(true);
				} else {
					targetCityItem.setFlag(false);
				}

				items.add(targetCityItem);
			}
		}

		view.dismissMessageDialog(wId);
		view.setCities(items);
	}


	/**
	 * Runs asynchronously: the wait dialog stays open until CityHouseholdListCallback closes it on
	 * success or failure.
	 */
	public void loadHouseholdCities(String provinceCode, String areaCode) {
		int wId = view.showWaitDialog(false);
		LaissezPasserBiz laissezPasserBiz = new LaissezPasserBiz();
		laissezPasserBiz.loadHousehold(new CityHouseholdListCallback(this, areaCode, provinceCode, wId));
	}
	
	
	/**
	 * 加载默认省份的城市列表
	 */
	public void loadCityList(String provinceCode, final String areaCode) {
		// Same as the first pass of loadCities but over the default province only, with no
		// province section, and the hot label is always reset to "-".
		int wId = view.showWaitDialog(false);
		List<City> cities = cityService.loadCitiesOfDefaultProvince();
		List<ContactItem> items = new ArrayList<ContactItem>();
		for(City city : cities) {
			String cityName = city.getName();
			String cityAreaCode = city.getAreaCode();
			String cityCode = city.getId();
			boolean isChecked = cityAreaCode.equals(areaCode);
			
			CityItem citem = new CityItem(cityName, PinYin.toPinyin(cityName,
					PinYin.PinYinType.PLACE_NAME), cityAreaCode, cityCode, isChecked);
			citem.setSerializableBean(city);
			items.add(citem);
		}
		if (!TextUtils.isEmpty(provinceCode)) {
			ContactItem contactItem = findMatchingCity(items, provinceCode);
			if (contactItem != null) {
				CityItem matchingCity = ((CityItem) contactItem);
				CityItem targetCityItem = new CityItem(matchingCity.getNickName(),
						CityIndexer.HOT_KEY, matchingCity.getAreaCode(), matchingCity.getCityCode(), matchingCity.isFlag());
				targetCityItem.setSerializableBean(matchingCity.getSerializableBean());
				if (provinceCode.equals(areaCode)) {
					targetCityItem.setFlag(true);
				} else {
					targetCityItem.setFlag(false);
				}

				items.add(targetCityItem);
			}
		}
		view.dismissMessageDialog(wId);
		CityIndexer.setHotLabel("-");
		view.setCities(items);

	}

	// 返回区号匹配的最后一项
	ContactItem findMatchingCity(List<ContactItem> items, String provinceCode) {
		CityItem matchingCityItem = null;
		for (ContactItem contactItem : items) {
			CityItem currentCityItem = (CityItem) contactItem;
			if (provinceCode.equals(currentCityItem.getAreaCode())) {
				matchingCityItem = currentCityItem;
			}
		}
		return matchingCityItem;
	}
	
	public String getGpsAreaCode() {
		// Falls back to an empty string when no GPS area code is stored.
		return (String) PreferenceKeys.getValue("city_area_code_gps", "");
	}
}
