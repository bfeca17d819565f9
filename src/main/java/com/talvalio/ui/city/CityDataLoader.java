/*
 * Builds the city picker's list from a JSON asset of city records. loadCities reads the records
 * through loadCityData and adds a normal CityItem for every city, keyed by a pinyin sort name.
 * Cities flagged hot get an extra entry whose sort name starts with the hot marker. When a city
 * name is requested, findCity locates it and a "current location" copy is appended at the end.
 * Each item's flag marks the city whose name equals the GPS city.
 */
package com.talvalio.ui.city;

import android.text.TextUtils;

import com.drarinor.applib.widget.thirdparty.contactlist.ContactItem;
import com.drarinor.applib.widget.thirdparty.pinyin.PinYin;
import com.google.gson.Gson;
import com.talvalio.util.filecache.AssetTextReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**城市数据加载器**/
public class CityDataLoader {

	/**
	 * 返回城市数据列表
	 * 
	 * @param sDefaultCity
	 *            ：指定位"当前定位"的城市
	 * @param gpsCity
	 *            ：当前定位的城市
	 */
	public static List<ContactItem> loadCities(String sDefaultCity, String gpsCity) {
		List<Map<String, String>> cityMaps = loadCityData();
		List<ContactItem> allCities = new ArrayList<ContactItem>();

		boolean isFlag;
		String cityName;
		String areaCode;
		String cityCode;
		// 加载所有的城市数据
		for (Map map : cityMaps) {
			cityName = (String) map.get("Name");
			// The stored area code gets a leading "0", so a record with AreaCode "10" yields
			// "010".
			areaCode = "0" + map.get("AreaCode");
			// String.valueOf takes whatever type the JSON parser produced for ID.
			cityCode = String.valueOf(map.get("ID"));
			// Marks the entry whose name equals the GPS city; a null gpsCity leaves every flag
			// false.
			isFlag = cityName.equals(gpsCity);
			
			// The hot copy's sort name starts with HOT_MARKER, which CityIndexer maps to the hot
			// section, and its isHot is true so filterCities can skip it while searching.
			if("1".equals(map.get("IsHot"))){
					allCities.add(new CityItem(cityName, CityIndexer.HOT_MARKER
							+ PinYin.toPinyin(cityName, PinYin.PinYinType.PLACE_NAME), areaCode, cityCode, isFlag, true));
			}
			
			allCities.add(new CityItem(cityName, PinYin.toPinyin(cityName, PinYin.PinYinType.PLACE_NAME), areaCode,
					cityCode, isFlag, false));
		}

		// 初始化某一项"当前定位"
		if (!TextUtils.isEmpty(sDefaultCity)) {
			CityItem defaultCity = findCity(allCities, sDefaultCity);
			if (null != defaultCity) {
				// The copy uses LOCATE_SECTION as its sort name, so the indexer files it under the
				// location section. Its isHot is false, because findCity returns the normal entry,
				// which is added after any hot copy.
				CityItem gpsCityItem = new CityItem(defaultCity.getNickName(),
						CityIndexer.LOCATE_SECTION, defaultCity.getAreaCode(),
						defaultCity.getCityCode(), defaultCity.isFlag(), defaultCity.isHot());
				// The copy shows the GPS marker only when the requested city is also the GPS city.
				if (sDefaultCity.equals(gpsCity)) {
					gpsCityItem.setFlag(true);
				} else {
					gpsCityItem.setFlag(false);
				}
				allCities.add(gpsCityItem);
			}
		}

		return allCities;
	}

	/**
	 * 从列表中找出列表中指定城市
	 * 
	 * @param cityList
	 *            ：城市列表
	 * @param targetCity
	 *            : 目标城市
	 * @return 若找到，返回找的城市；否则，返回null
	 */
	private static CityItem findCity(List<ContactItem> cityList,
			String targetCity) {
		CityItem foundCity = null;
		// Scans the whole list without stopping, so the last entry with a matching name wins; a
		// hot city's normal entry comes after its hot copy, so the normal entry is returned.
		for (ContactItem city : cityList) {
			if (targetCity.equals(((CityItem) city).getNickName())) {
				foundCity = (CityItem) city;
			}
		}

		return foundCity;

	}
	
	/**
	 * 加载所有城市数据
	 */
	private static List<Map<String, String>> loadCityData(){
		List<Map<String, String>> cityAll = new ArrayList<Map<String, String>>();
		String cityTxt = AssetTextReader.readAssetText("CityData.txt");
		Gson gson = new Gson();
		// Gson fills the raw list type, so each element comes back as a generic map keyed by the
		// JSON field names.
		cityAll = gson.fromJson(cityTxt, cityAll.getClass());
		
		return cityAll;
	}

}
