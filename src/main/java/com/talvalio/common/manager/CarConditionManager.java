/*
 * Loads provinces and their cities from a raw JSON resource with Gson. The list is reordered by a
 * preset province-name array from resources and then installed into ProvinceManager as the
 * condition that getProvinces and getCitiesByProvinceId read. loadProvinces must therefore run
 * before those lookups return data. The other methods search a given province list by
 * licence-plate prefix, city name or province prefix, returning the first hit or null.
 */
package com.talvalio.common.manager;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.drarinor.applib.util.AppLogger;
import com.google.gson.Gson;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.model.Condition;
import com.talvalio.model.Province;
import com.talvalio.model.entity.City;
import com.talvalio.model.manager.ProvinceManager;
import com.talvalio.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class CarConditionManager {

    private static final String TAG = "ConditionManager";


    /**
     * 按预设的省份数组对原省份列表排序，未在预设中的省份追加在后，返回排序后的原列表
     */
    public static List<Province> sortProvincesByPresets(@NonNull List<Province> x) {

        List<String> presets = new ArrayList<>();
        //读取预设省份
        String[] provinces = MainApplication.getInstance().getResources().getStringArray(R.array.provinces);
        for (String s : provinces) {
            presets.add(s);
        }

        List<Province> ps = new ArrayList<>();
        // Provinces named in the presets come first, in preset order. For each name only the first
        // province with that exact name is taken.
        for (String name : presets) {
            for (Province p : x) {
                if (p.getProvinceName().equals(name)) {
                    ps.add(p);
                    break;
                }
            }
        }

        // Provinces not matched by any preset keep their original relative order after the preset
        // ones. List.contains here relies on Province.equals.
        for (Province x1 : x) {
            if (!ps.contains(x1)) {
                ps.add(x1);
            }
        }


        // The caller's list is rewritten in place and returned, so any other holder of the same
        // list sees the new order.
        x.clear();
        x.addAll(ps);


        return x;
    }


    @NonNull
    public static List<Province> getProvinces() {
    	// Callers always get a list: an empty new one when the condition holds none, so results
    	// need no null check.
    	List<Province> provinces = ProvinceManager.getCondition().getProvinces();
    	if(provinces != null){
    		return provinces;
    	}
    	
    	return new ArrayList<Province>();
    }



    //*******根据省份ID获取城市**************//


    public static ArrayList<City> getCitiesByProvinceId(String provinceId) {
        ArrayList<City> x = new ArrayList<>();

        // If provinceId matches no province, the result is an empty list. Only the first matching
        // province's cities are copied.
        List<Province> provinces = ProvinceManager.getCondition().getProvinces();
        for (Province p : provinces) {
            if (p.getProvinceID().equals(provinceId)) {
                x.addAll(p.getCities());
                break;
            }
        }

        return x;
    }



    //*******根据输入的车牌前缀来定位到市***************//


    @Nullable
    public static City findCityByCarPrefix(@Nullable List<Province> provinces, String carIdStr) {
        if (provinces == null) {
            return null;
        }
        for (Province p : provinces) {
            for (City s : p.getCities()) {

                // A one-character city prefix is compared with the first character of carIdStr, so
                // prefix 京 matches 京A. A longer prefix must equal carIdStr exactly, so 粤B matches
                // only 粤B. carIdStr must not be empty once a one-character prefix is reached,
                // since substring(0, 1) would throw.
                if (s.getCarNumberPrefix().length() == 1) {

                    if (s.getCarNumberPrefix().equals(carIdStr.substring(0, 1))) {
                        return s;
                    }
                } else {
                    if (s.getCarNumberPrefix().equals(carIdStr)) {
                        return s;
                    }
                }


            }

        }
        return null;
    }


    /**
     * 在一个省中根据前缀查找市
     */
    public static City findCityInProvince(Province province, String prefix) {
        try {
            for (City c : province.getCities()) {
                // A city whose prefix has one character is returned at once, without looking at
                // prefix. Otherwise the first city whose prefix contains the argument wins.
                if (c.getCarNumberPrefix().length() == 1) {
                    return c;
                }
                if (c.getCarNumberPrefix().contains(prefix)) {
                    return c;
                }
            }
        } catch (Exception e) {
            // Any exception, for example from a null province or city list, is logged and ends in
            // a null result.
            AppLogger.logThrowable("", e);
        }
        return null;
    }


    /**
     * 在所有的省中根据城市名查找省
     */
    public static Province findProvinceByCityName(List<Province> provinces, String cityName) {

        if (TextUtils.isEmpty(cityName)) {
            return null;
        }


        try {


            for (Province p : provinces) {
                for (City city : p.getCities()) {
                    // A substring match, so 北京 finds the province of a city named 北京市. A null or
                    // empty name returns null before any search.
                    if (city.getCityName().contains(cityName)) {
                        return p;
                    }
                }
            }

        } catch (Exception e) {
            AppLogger.logThrowable("", e);
        }
        return null;
    }

    public static Province findProvinceByPrefix(List<Province> provinces, char prefix) {
        try {
            for (Province p : provinces) {
                // The char is turned into a one-character string and looked for anywhere in the
                // province's prefix text.
                if (p.getProvincePrefix().contains(prefix + "")) {
                    return p;
                }
            }
        } catch (Exception e) {
            AppLogger.logThrowable("", e);
        }
        return null;
    }




    //*******从本地读取车辆城市信息***************//




    public static List<Province> loadProvinces() {

        //从本地读

        String json = new String(AppUtils.readRawFile(MainApplication.getInstance(), R.raw.car_city));
        // The TypeToken subclass keeps the List<Province> element type for Gson. Gson yields null
        // when the text holds no JSON value, which the next check turns into an empty list.
        List<Province> x =
                (new Gson()).fromJson(json, new ProvinceListTypeToken().getType());


        // 解析失败当空集合处理
        if (x == null) return new ArrayList<>();

        // Sorting happens before the condition is reset, so later lookups through ProvinceManager
        // see the preset order.
        x = CarConditionManager.sortProvincesByPresets(x);
        // 更新Condition，用于查找
        ProvinceManager.resetCondiction(new Condition(x));
        return x;

    }
}
