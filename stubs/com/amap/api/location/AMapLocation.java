/*
 * Stand-in for the AMap (Gaode) Android SDK (com.amap.api, not served by any registry): a located position, with the
 * city it lies in as AMap names it (city name, area code) from the cities this stand-in starts with.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    /** the cities it knows: name, area code (citycode), centre latitude, centre longitude */
    static final String[][] CITIES = {{"广州市", "020", "23.13", "113.26"}, {"深圳市", "0755", "22.54", "114.06"},
            {"北京市", "010", "39.90", "116.40"}};

    public AMapLocation(String provider) {
        super(provider);
    }

    /** the known city whose centre lies within 60 km of the position, or null */
    private String[] city() {
        for (String[] city : CITIES) {
            float[] distance = new float[1];
            distanceBetween(getLatitude(), getLongitude(), Double.parseDouble(city[2]), Double.parseDouble(city[3]), distance);
            if (distance[0] < 60000) {
                return city;
            }
        }
        return null;
    }

    public String getCity() {
        return city() == null ? "" : city()[0];
    }

    public String getCityCode() {
        return city() == null ? "" : city()[1];
    }
}
