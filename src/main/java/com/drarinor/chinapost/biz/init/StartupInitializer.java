/*
 * Runs the app's startup sequence. It first seeds cities, counties and car conditions from bundled
 * asset files when local storage holds none. Then it starts the network steps: key sync,
 * activation check, app and UI configs, version check, and car and address refresh. Finally it
 * starts or stops push according to the stored push_status flag. Each network step reports through
 * its own handler, and initialize itself does not wait for any reply. Version results land in the
 * static appVersionInfo, which VersionCheckResponseHandler fills and getAppVersionInfo hands out.
 */
package com.drarinor.chinapost.biz.init;

import android.content.Context;

import com.drarinor.applib.util.AppInfoUtils;
import com.drarinor.applib.util.NumberUtil;
import com.drarinor.chinapost.bean.CarCondition;
import com.drarinor.chinapost.bean.City;
import com.drarinor.chinapost.bean.County;
import com.drarinor.chinapost.bean.VersionInfo;
import com.drarinor.chinapost.biz.UiConfigBiz;
import com.drarinor.chinapost.biz.address.AddressManager;
import com.drarinor.chinapost.biz.callback.ObjectCallback;
import com.drarinor.chinapost.biz.car.CarBusiness;
import com.drarinor.chinapost.biz.net.netManager.AppNetManager;
import com.drarinor.chinapost.biz.net.netManager.AreaAddressNetManager;
import com.drarinor.chinapost.biz.pref.PreferenceKeys;
import com.drarinor.chinapost.biz.util.storage.CachePaths;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StartupInitializer {
    private AppNetManager networkManager = new AppNetManager();
    /**
     * Written by VersionCheckResponseHandler and read through getAppVersionInfo. It stays null
     * until a version reply or a getter call creates it.
     */
    static VersionInfo appVersionInfo;//最新app的版本信息

    public void initialize(Context context) {
        // 本地数据为空时，加载地址与车辆条件数据
        loadLocalData();

        // The network steps start only after local seeding, so address and car data exist even if
        // the refreshes below fail.
        DeviceInfoSyncer syncer = new DeviceInfoSyncer();
        syncer.syncDeviceInfo();

        ActivationChecker activationChecker = new ActivationChecker();
        // Only a failed activation has a visible effect here, through the alert built by
        // ConnectionFailureCallback.
        activationChecker.checkActivation(new ConnectionFailureCallback(this, context));

        // 应用配置
        AppConfigLoader configLoader = new AppConfigLoader();
        configLoader.fetchAppConfigs(new AppConfigErrorHandler(this));

        UiConfigBiz uiConfigBiz = new UiConfigBiz();
        uiConfigBiz.fetchUiConfigs("10001");
        uiConfigBiz.syncUiConfigs();

        // No callback is passed, so the result is only kept in appVersionInfo and, for a newer
        // version, posted as an event.
        requestVersionUpdate(null, AppInfoUtils.getVersionName(context));

        // 车辆信息
        new CarBusiness().loadCarConditionsFromNet();

        // 地址信息加载
        AddressManager addressManager = new AddressManager();
        addressManager.loadCountiesOfRegion("-1", null);
        addressManager.fetchCities("-1", null);

        // push配置
        if ((boolean) PreferenceKeys.getValue("push_status", true)) {
            // push_status defaults to true, so push starts when the flag was never stored.
            PushRegistrar.startPush();
        } else {
            PushRegistrar.stopPush();
        }
    }

    private void loadLocalData() {
        loadCities();
        loadCounties();
        loadCarConditions();
    }

    private void loadCarConditions() {
        String path = "car_city.txt";
        CarBusiness business = new CarBusiness();
        List<CarCondition> CONDITIONS = new ArrayList<>();
        CONDITIONS = CarBusiness.getCarConditions();
        // Seeding from the asset happens only when storage holds no conditions, so later launches
        // keep the data loaded from the network.
        if (CONDITIONS.size() == 0) {
            CachePaths cachePaths = new CachePaths();
            Gson gson = new Gson();
            String conditionJson = cachePaths.readAssetTextDefault(path);
            // Parsing with the raw ArrayList class makes Gson return a list of maps whose numeric
            // values come back as Double.
            List<Map<String, Object>> conditions = gson.fromJson(conditionJson, new ArrayList<Map<String, Object>>().getClass());
            if (conditions != null && conditions.size() > 0) {
                CarCondition condition;
                for (Map<String, Object> conditionTmp : conditions) {
                    condition = new CarCondition();
                    // Entries that updateCarCondition rejects are skipped, and nothing is saved if
                    // none pass.
                    if (business.updateCarCondition("", conditionTmp, condition)) {
                        CONDITIONS.add(condition);
                    }
                }
            }

            if (CONDITIONS.size() > 0) {
                business.saveCarConditions(CONDITIONS);
            }
        }
    }

    public void loadCounties() {
        String path = "county_data.txt";
        List<County> counties = new AddressManager().loadCounties();
        // Counties are seeded only when none are stored. Every asset entry must have an
        // updateTime, because toString is called on it directly.
        if (counties.size() == 0) {
            CachePaths cachePaths = new CachePaths();
            Gson gson = new Gson();
            String countyJson = cachePaths.readAssetTextDefault(path);
            List<Map<String, Object>> maps = gson.fromJson(countyJson, new ArrayList<Map<String, Object>>().getClass());
            for (Map<String, Object> map : maps) {
                String updateTime = map.get("updateTime").toString();
                County county = new AreaAddressNetManager().parseCounty(updateTime, map);
                counties.add(county);
            }

            new AddressManager().saveCounties(counties);
        }
    }

    //读取本地地市信息
    public void loadCities() {
        String path = "city_data.txt";
        List<City> cities = new AddressManager().loadCities();
        // Follows the same seeding rule as loadCounties, using city_data.txt and parseCity.
        if (cities.size() == 0) {
            CachePaths cachePaths = new CachePaths();
            Gson gson = new Gson();
            String cityJson = cachePaths.readAssetTextDefault(path);
            List<Map<String, Object>> maps = gson.fromJson(cityJson, new ArrayList<Map<String, Object>>().getClass());
            for (Map<String, Object> map : maps) {
                String updateTime = map.get("updateTime").toString();
                City city = new AreaAddressNetManager().parseCity(updateTime, map);
                cities.add(city);
            }

            new AddressManager().saveCities(cities);
        }
    }

    /**
     * 请求app升级信息
     */
    public void requestVersionUpdate(ObjectCallback<VersionInfo> callback, String app) {
        // app is the running version name, which the handler compares against the server's
        // fileVersion.
        networkManager.getNewVersionInfo(new VersionCheckResponseHandler(this, app, callback));
    }

    /**
     * @param currentVersion
     * @param lastVersion
     * @return currentVersion是否比lastVersion新
     */
    public boolean isNewerVersion(String currentVersion, String lastVersion) {
        // A null current version is never newer. When current is set, lastVersion must not be
        // null, because split is called on it.
        if (currentVersion != null) {
            String[] fileVersionSplit = currentVersion.split("\\.");
            String[] lastVersionSplit = lastVersion.split("\\.");
            // When the last version has more parts, only the shared prefix is compared. So "1.2"
            // against "1.2.1" returns false, and so does "1.2" against "1.2.0".
            if (lastVersionSplit.length > fileVersionSplit.length) {
                for (int j = 0; j < fileVersionSplit.length; j++) {
                    if (NumberUtil.parseIntOrDefault(fileVersionSplit[j], 0) > NumberUtil.parseIntOrDefault(lastVersionSplit[j], 0)) {
                        return true;
                    } else if (NumberUtil.parseIntOrDefault(fileVersionSplit[j], 0) < NumberUtil.parseIntOrDefault(lastVersionSplit[j], 0)) {
                        return false;
                    }
                }
            } else if (lastVersionSplit.length == fileVersionSplit.length) {
                // With the same number of parts, the first differing part decides, compared as
                // numbers. For example, "1.10" against "1.9" is true, and all-equal parts return
                // false.
                for (int j = 0; j < lastVersionSplit.length; j++) {
                    if (NumberUtil.parseIntOrDefault(fileVersionSplit[j], 0) > NumberUtil.parseIntOrDefault(lastVersionSplit[j], 0)) {
                        return true;
                    } else if (NumberUtil.parseIntOrDefault(fileVersionSplit[j], 0) < NumberUtil.parseIntOrDefault(lastVersionSplit[j], 0)) {
                        return false;
                    }
                }
            } else {
                // When the current version has more parts and the prefix is equal, any nonzero
                // extra part makes it newer. So "1.2.1" against "1.2" is true, but "1.2.0" against
                // "1.2" is false.
                boolean hasNonZeroExtra = false;
                for (int j = 0; j < lastVersionSplit.length; j++) {
                    if (NumberUtil.parseIntOrDefault(fileVersionSplit[j], 0) > NumberUtil.parseIntOrDefault(lastVersionSplit[j], 0)) {
                        return true;
                    } else if (NumberUtil.parseIntOrDefault(fileVersionSplit[j], 0) < NumberUtil.parseIntOrDefault(lastVersionSplit[j], 0)) {
                        return false;
                    }
                    //前面各位都不小于时，多出的位中有大于0的才返回true
                    if (j == lastVersionSplit.length - 1) {
                        for (int l = lastVersionSplit.length; l < fileVersionSplit.length; l++) {
                            if (NumberUtil.parseIntOrDefault(fileVersionSplit[l], 0) > 0) {
                                hasNonZeroExtra = true;
                                break;
                            }
                        }
                        if (hasNonZeroExtra) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Creates an empty VersionInfo on first use, so callers get a non-null object even before any
     * version reply.
     */
    public static VersionInfo getAppVersionInfo() {
        if (appVersionInfo == null) {
            appVersionInfo = new VersionInfo();
        }
        return appVersionInfo;
    }
}
