/*
 * Feeds the address-editing activity with region data and saves addresses through an
 * AddressManager, showing a wait dialog around each load. Provinces are not loaded on their own;
 * they are derived from the city list by taking a city's province id and name the first time that
 * id appears, so province order follows first appearance among cities. loadProvinces and
 * loadCounties push results to the activity, while loadAll refills lists the caller owns. The sort
 * helpers order provinces, cities and counties by id string. Saving passes the login state plus an
 * AddressUuidCallback holding this presenter, the dialog id and the address.
 */
package com.drarinor.chinapost.presenter.activitypresenter;

import android.text.TextUtils;

import com.drarinor.chinapost.bean.City;
import com.drarinor.chinapost.bean.County;
import com.drarinor.chinapost.bean.DeliveryAddress;
import com.drarinor.chinapost.bean.Province;
import com.drarinor.chinapost.biz.address.AddressManager;
import com.drarinor.chinapost.biz.pref.PreferenceKeys;
import com.drarinor.chinapost.presenter.AccountPresenter;
import com.drarinor.chinapost.view.activity.AddAddressActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AddAddressPresenter extends AccountPresenter {
    AddAddressActivity activity;
    private AddressManager addressBiz;

    public AddAddressPresenter(AddAddressActivity activity) {
        this.activity = activity;
        addressBiz = new AddressManager();
    }

    /**
     * Runs synchronously: both loads finish and the dialog is dismissed before the activity
     * receives the data. Duplicate provinces are found by a linear scan of allProvinces for each
     * city. For example, cities A(p1), B(p1) and C(p2) yield provinces [p1, p2], and p1 takes its
     * name from A.
     */
    public void loadProvinces() {
        final int dialog = activity.showWaitDialog(false);
        List<City> cities = addressBiz.loadCities();
        List<Province> allProvinces = new ArrayList<Province>();
        String pId;
        String pName;
        boolean found;
        for (City city : cities) {
            pName = city.getProvinceName();
            pId = city.getProvinceId();
            found = false;
            for (Province p : allProvinces) {
                // Every city needs a non-null province id, since equals is called on it.
                if (pId.equals(p.getId())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                Province p = new Province();
                p.setId(pId);
                p.setName(pName);
                allProvinces.add(p);
            }
        }
        activity.dismissMessageDialog(dialog);
        activity.setCitiesAndProvinces(cities, allProvinces);
    }

    public void loadCounties() {
        int dialog = activity.showWaitDialog(false);
        List<County> counties = addressBiz.loadCounties();
        activity.dismissMessageDialog(dialog);
        activity.setCounties(counties);
    }

    /**
     * Returns null when no GPS area code is stored under "city_area_code_gps"; otherwise returns
     * whatever findCityByCode gives for that code.
     */
    public City getGpsCity() {
        String areaCode = (String) PreferenceKeys.getValue("city_area_code_gps", "");
        return !TextUtils.isEmpty(areaCode) ? addressBiz.findCityByCode(areaCode) : null;
    }

    public void saveAddress(boolean update, DeliveryAddress address) {
        int dialog = activity.showWaitDialog(false);
        // This method does not dismiss the dialog; its id is handed to the callback along with the
        // address.
        addressBiz.saveAddress(isLoggedIn(), update, address, new AddressUuidCallback(this, dialog, address));
    }

    /**
     * Derives provinces the same way as loadProvinces and also loads counties, but writes the
     * results into the three caller-supplied lists instead of the activity. Each list is cleared
     * and refilled, so the caller's list references stay valid while their contents are replaced.
     * The clearing happens only after both loads have returned, so the lists are untouched if an
     * earlier load throws.
     */
    public void loadAll(List<Province> provinces, List<City> cities, List<County> counties) {
        int dialog = activity.showWaitDialog(false);
        List<City> originCitise = addressBiz.loadCities();
        List<Province> allProvinces = new ArrayList<Province>();
        String pId;
        String pName;
        boolean found;
        for (City city : originCitise) {
            pName = city.getProvinceName();
            pId = city.getProvinceId();
            found = false;
            for (Province p : allProvinces) {
                if (pId.equals(p.getId())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                Province p = new Province();
                p.setId(pId);
                p.setName(pName);
                allProvinces.add(p);
            }
        }
        List<County> originCounties = addressBiz.loadCounties();

        provinces.clear();
        cities.clear();
        counties.clear();
        provinces.addAll(allProvinces);
        cities.addAll(originCitise);
        counties.addAll(originCounties);
        activity.dismissMessageDialog(dialog);
    }

    /**
     * Sorts in place by id with String.compareTo, which is lexicographic: "10" sorts before "9".
     * Every id must be non-null.
     */
    public void sortProvinces(List<Province> provinceList) {
        Collections.sort(provinceList, new ProvinceComparator());
    }

    public void sortCities(List<City> cities) {
        Collections.sort(cities, new CityComparator());
    }

    public void sortCounties(List<County> countyList) {
        Collections.sort(countyList, new CountyComparator());
    }

    /**
     * compare casts both arguments, so a list holding anything other than Province throws
     * ClassCastException during sorting.
     */
    private class ProvinceComparator implements Comparator {
        @Override
        public int compare(Object arg0, Object arg1) {
            return compareById((Province) arg0,
                    (Province) arg1);
        }

        public int compareById(Province arg0, Province arg1) {
            return arg0.getId().compareTo(arg1.getId());
        }
    }

    private class CityComparator implements Comparator {
        @Override
        public int compare(Object arg0, Object arg1) {
            return compareById((City) arg0, (City) arg1);
        }

        public int compareById(City arg0, City arg1) {
            return arg0.getId().compareTo(arg1.getId());
        }
    }

    private class CountyComparator implements Comparator {
        @Override
        public int compare(Object arg0, Object arg1) {
            return compareById((County) arg0, (County) arg1);
        }

        public int compareById(County arg0, County arg1) {
            return arg0.getId().compareTo(arg1.getId());
        }
    }

}
