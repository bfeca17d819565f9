/*
 * Sends area and delivery-address requests to the gateway and turns the area lists in its replies
 * into Province, City and County beans. The query methods send an updateTime. The matching parse
 * method reads updateFlag, updateTime and the list from the reply map, and appends the beans to a
 * list the caller owns. Address requests always attach the current account id from AccountManager.
 * Every request goes through the inherited postToServer, so the common envelope fields are added
 * there.
 */
package com.drarinor.chinapost.biz.net.netManager;

import android.text.TextUtils;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.chinapost.bean.City;
import com.drarinor.chinapost.bean.County;
import com.drarinor.chinapost.bean.DeliveryAddress;
import com.drarinor.chinapost.bean.Province;
import com.drarinor.chinapost.biz.callback.ProgressResponseCallback;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;
import com.drarinor.chinapost.biz.dao2.AccountManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AreaAddressNetManager extends BaseNetManager {

    private static final String TAG = AreaAddressNetManager.class.getSimpleName();


    private static final String ENAME = "ename";
    private static final String AREA_CODE = "areaCode";
    private static final String CAR_PREFIX = "carPrefix";//暂只有城市列表才用这个字段
    private static final String NAME = "name";
    /**
     * The same "id" key names a city, province or county entry in list replies and the address
     * uuid in address requests.
     */
    private static final String ID = "id";


    /*省份字段*/
    private static final String PROVINCE_ID = "provinceId";
    private static final String PROVINCE_NAME = "provinceName";
    private static final String ABBREVIATION = "abbreviation";


    /**
     * Only this updateFlag value makes the parse methods read a list; any other value leaves the
     * caller's list untouched.
     */
    private static final String UPDATE_FLAG_VALUE = "1";
    private static final String PROVINCE_LIST = "provinceList";
    private static final String CITY_LIST = "cityList";
    private static final String COUNTY_LIST = "countyList";

    /**
     * 城市id
     */
    private static final String CITY_ID = "cityId";

    /**
     * 区域id
     */
    private static final String COUNTY_ID = "countyId";

    /**
     * 详细地址
     */
    private static final String STREET = "street";


    /**
     * 查询城市列表
     */
    public void queryCityList(String provinceid, String updateTime, EmptyCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(PROVINCE_ID, provinceid);
        // The updateTime sent here pairs with the updateFlag and updateTime that parseCityList
        // later reads from the reply.
        params.put(UPDATE_TIME, updateTime);
        postToServer(params, "appgw.service.areaService.getCity", callback);
    }


    public void queryProvinceList(String updateTime, EmptyCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(UPDATE_TIME, updateTime);
        postToServer(params, "appgw.service.areaService.getProvince", callback);
    }

    public void queryCountyList(String updateTime, String cityid, EmptyCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The argument order differs from queryCityList: the update time comes first and the city
        // id second.
        params.put(UPDATE_TIME, updateTime);
        params.put(CITY_ID, cityid);
        postToServer(params, "appgw.service.areaService.getCounty", callback);
    }

    //----------------------------map网络请求类---------------------------------
    public void queryAddressList(ProgressResponseCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        // No arguments besides the callback; the list is requested for the account AccountManager
        // currently holds.
        params.put(ACCOUNT_ID, AccountManager.getAccountId());
        postToServer(params, "appgw.service.user.queryAddressList", callback);
    }


    /**
     * 批量添加地址
     */
    public void batchAddAddress(List<com.drarinor.chinapost.bean.DeliveryAddress> some, ProgressResponseCallback callback) {
        // Each DeliveryAddress becomes its own map with the keys addAddress uses plus defaultFlag.
        // The maps go under addressList next to a single accountId, and an empty input list still
        // posts a request with an empty addressList.
        Map<String, Object> params = new HashMap<String, Object>();
        List<Map<String, Object>> alladdress = new ArrayList<>();
        for (com.drarinor.chinapost.bean.DeliveryAddress address : some) {
            Map<String, Object> one = new HashMap<String, Object>();
            one.put(PROVINCE_ID, address.getProvinceId());
            one.put(CITY_ID, address.getCityId());
            one.put(COUNTY_ID, address.getCountyId());
            one.put(STREET, address.getDetailAddress());
            one.put("fullAddr", address.getFullAddress());
            one.put("postCode", address.getPostCode());
            one.put("contactName", address.getName());
            one.put("cellNum", address.getTelephone());
            // The default marker is sent as the text "1" or "0", and only in this batch call;
            // addAddress and updateAddress send no defaultFlag, leaving setDefaultAddress to
            // change the default.
            if (address.isDefault()) {
                one.put("defaultFlag", "1");
            } else {
                one.put("defaultFlag", "0");
            }
            alladdress.add(one);
        }
        params.put(ACCOUNT_ID, AccountManager.getAccountId());
        params.put("addressList", alladdress);
        postToServer(params, "appgw.service.user.batchAddAddress", callback);
    }


    /**
     * 添加地址
     */
    public void addAddress(com.drarinor.chinapost.bean.DeliveryAddress address, ProgressResponseCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(ACCOUNT_ID, AccountManager.getAccountId());
        params.put(PROVINCE_ID, address.getProvinceId());
        params.put(CITY_ID, address.getCityId());
        params.put(COUNTY_ID, address.getCountyId());
        params.put(STREET, address.getDetailAddress());
        params.put("fullAddr", address.getFullAddress());
        params.put("postCode", address.getPostCode());
        params.put("contactName", address.getName());
        params.put("cellNum", address.getTelephone());
        postToServer(params, "appgw.service.user.addAddress", callback);
    }

    public void updateAddress(com.drarinor.chinapost.bean.DeliveryAddress address, ProgressResponseCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(ACCOUNT_ID, AccountManager.getAccountId());
        // The address is matched by its uuid under "id", and every other field is sent each time,
        // not only the changed ones.
        params.put(ID, address.getUuId());
        params.put(PROVINCE_ID, address.getProvinceId());
        params.put(CITY_ID, address.getCityId());
        params.put(COUNTY_ID, address.getCountyId());
        params.put(STREET, address.getDetailAddress());
        params.put("fullAddr", address.getFullAddress());
        params.put("postCode", address.getPostCode());
        params.put("contactName", address.getName());
        params.put("cellNum", address.getTelephone());
        postToServer(params, "appgw.service.user.updateAddress", callback);
    }


    public void deleteAddress(String uuid, ProgressResponseCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(ACCOUNT_ID, AccountManager.getAccountId());
        // Deletion and setDefaultAddress both name the address only by its uuid plus the current
        // account id.
        params.put(ID, uuid);
        postToServer(params, "appgw.service.user.deleteAddress", callback);
    }

    public void setDefaultAddress(String uuid, ProgressResponseCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(ACCOUNT_ID, AccountManager.getAccountId());
        params.put(ID, uuid);
        postToServer(params, "appgw.service.user.setDefaultAddress", callback);
    }


    //----------------------------map转map类--------------------------------------


    /**
     * 解析城市列表
     */
    public boolean parseCityList(Map<String, Object> object, List<City> cityList) {
        // Reads a getCity reply into cityList, appending without clearing it. Returns false when
        // updateFlag is missing, and true when updateFlag is anything but "1", with the list
        // untouched. With "1" it returns true only if updateTime and cityList are both present.
        // Any exception, such as a null updateFlag value or a cityList that is not a list of maps,
        // is logged and gives false, but cities appended before the failure stay in the list.
        boolean result = false;
        try {
            Object value = null;
            // 是否有更新
            if (object.containsKey(UPDATE_FLAG)) {
                value = object.get(UPDATE_FLAG);
                if (UPDATE_FLAG_VALUE.equals(value.toString())) {

                    // 更新时间
                    if (object.containsKey(UPDATE_TIME)) {
                        value = object.get(UPDATE_TIME);
                        String updateTime = value.toString();
                        // 列表
                        if (object.containsKey(CITY_LIST)) {
                            @SuppressWarnings("unchecked")
                            List<Map<String, Object>> list = (List<Map<String, Object>>) object
                                    .get(CITY_LIST);
                            // A null entry ends the loop, so entries after it are dropped, and
                            // entries whose trimmed id is empty are skipped. For example
                            // [{id:"12"}, {id:""}, null, {id:"13"}] adds only the city with id
                            // "12".
                            for (Map<String, Object> map : list) {
                                if (null == map) {
                                    break;
                                }
                                City city = new City();
                                // The City created on the line above is discarded; parseCity
                                // builds the one that is kept.
                                city = parseCity(updateTime, map);
                                if (!TextUtils.isEmpty(city.getId())) {
                                    cityList.add(city);
                                }
                            }
                            result = true;
                        }
                    }
                } else {
                    result = true;
                }
            }
        } catch (Exception e) {
            AppLogger.logThrowable(TAG, e);
        }
        return result;
    }

    public City parseCity(String updateTime, Map<String, Object> map) {
        // Each field is the trimmed text of its key, or empty text when the key is absent. A key
        // present with a null value throws NullPointerException, which parseCityList catches. For
        // example {"id":" 12 ","name":"A"} gives id "12", name "A", empty strings elsewhere, and
        // the list's update time.
        City city = new City();

        String cityId = map.containsKey(ID) ? map.get(ID).toString()
                .trim() : "";
        String ename = map.containsKey(ENAME) ? map.get(ENAME).toString()
                .trim() : "";
        String name = map.containsKey(NAME) ? map.get(NAME).toString()
                .trim() : "";
        String provinceid = map.containsKey(PROVINCE_ID) ? map
                .get(PROVINCE_ID).toString().trim() : "";
        String provinceName = map.containsKey(PROVINCE_NAME) ? map
                .get(PROVINCE_NAME).toString().trim() : "";

        String carPrefix = map.containsKey(CAR_PREFIX) ? map
                .get(CAR_PREFIX).toString().trim() : "";

        // The areaCode value is held in a local named postCode and stored through setAreaCode.
        String postCode = map.containsKey(AREA_CODE) ? map
                .get(AREA_CODE).toString().trim() : "";

        city.setId(cityId);
        city.setEname(ename);
        city.setName(name);
        city.setProvinceId(provinceid);
        city.setProvinceName(provinceName);
        city.setAreaCode(postCode);
        city.setCarPrefix(carPrefix);
        city.setUpdateTime(updateTime);

        return city;
    }

    /**
     * 解析省列表
     */
    public boolean parseProvinceList(Map<String, Object> object,
                                     List<Province> provinceList) {
        // Same steps as parseCityList over provinceList, except that an updateFlag other than "1"
        // returns false instead of true. A caller therefore cannot tell "no update" from a missing
        // field or a failed parse by the return value alone.
        boolean result = false;
        try {
            Object value = null;
            // 是否有更新
            if (object.containsKey(UPDATE_FLAG)) {
                value = object.get(UPDATE_FLAG);
                if (UPDATE_FLAG_VALUE.equals(value.toString())) {
                    // 更新时间
                    if (object.containsKey(UPDATE_TIME)) {
                        value = object.get(UPDATE_TIME);
                        String updateTime = value.toString();

                        // 列表
                        if (object.containsKey(PROVINCE_LIST)) {
                            @SuppressWarnings("unchecked")
                            List<Map<String, Object>> list = (List<Map<String, Object>>) object
                                    .get(PROVINCE_LIST);
                            // As with cities, a null entry stops the loop and entries with empty
                            // ids are skipped.
                            for (Map<String, Object> map : list) {
                                if (null == map) {
                                    break;
                                }
                                Province province = new Province();
                                province = parseProvince(updateTime, map);
                                if (!TextUtils.isEmpty(province.getId())) {
                                    provinceList.add(province);
                                }
                            }
                            result = true;
                        }
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
        } catch (Exception e) {
            AppLogger.logThrowable(TAG, e);
            result = false;
        }
        return result;
    }

    private Province parseProvince(String updateTime,
                                   Map<String, Object> map) {
        // Only id, abbreviation and name are read, with missing keys giving empty text; the update
        // time comes from the list reply, not from the entry.
        Province province = new Province();

        String id = map.containsKey(ID) ? map.get(ID).toString().trim()
                : "";
        String abbreviation = map.containsKey(ABBREVIATION) ? map.get(
                ABBREVIATION).toString().trim() : "";
        String name = map.containsKey(NAME) ? map.get(NAME).toString()
                .trim() : "";

        province.setId(id);
        province.setAbbreviation(abbreviation);
        province.setName(name);
        province.setUpdateTime(updateTime);

        return province;
    }

    public boolean parseCountyList(Map<String, Object> object, List<County> countyList) {
        // Works like parseCityList: it appends to countyList and returns true for an updateFlag
        // other than "1" without touching the list. It returns false for a missing updateFlag,
        // missing updateTime or countyList, or a logged exception.
        boolean result = false;
        try {
            Object value = null;
            // 是否有更新
            if (object.containsKey(UPDATE_FLAG)) {
                value = object.get(UPDATE_FLAG);
                if (UPDATE_FLAG_VALUE.equals(value.toString())) {

                    // 更新时间
                    if (object.containsKey(UPDATE_TIME)) {
                        value = object.get(UPDATE_TIME);
                        String updateTime = value.toString();
                        // 列表
                        if (object.containsKey(COUNTY_LIST)) {
                            @SuppressWarnings("unchecked")
                            List<Map<String, Object>> list = (List<Map<String, Object>>) object
                                    .get(COUNTY_LIST);
                            // A null entry stops the loop; counties whose trimmed id is empty are
                            // skipped.
                            for (Map<String, Object> map : list) {
                                if (null == map) {
                                    break;
                                }
                                County county = new County();
                                county = parseCounty(updateTime, map);
                                if (!TextUtils.isEmpty(county.getId())) {
                                    countyList.add(county);
                                }
                            }
                            result = true;
                        }
                    }
                } else {
                    result = true;
                }
            }
        } catch (Exception e) {
            AppLogger.logThrowable(TAG, e);
        }
        return result;
    }

    public County parseCounty(String updateTime, Map<String, Object> map) {
        // Reads id, name, ename, provinceId and cityId as trimmed text, empty when absent, so each
        // county carries both parent ids.
        County county = new County();

        String id = map.containsKey(ID) ? map.get(ID).toString()
                .trim() : "";
        String name = map.containsKey(NAME) ? map.get(NAME).toString()
                .trim() : "";
        String ename = map.containsKey(ENAME) ? map.get(ENAME).toString()
                .trim() : "";
        String provinceid = map.containsKey(PROVINCE_ID) ? map
                .get(PROVINCE_ID).toString().trim() : "";
        String cityId = map.containsKey(CITY_ID) ? map.get(CITY_ID)
                .toString().trim() : "";

        county.setId(id);
        county.setName(name);
        county.setEname(ename);
        county.setProvinceId(provinceid);
        county.setCityId(cityId);
        county.setUpdateTime(updateTime);

        return county;
    }


}
