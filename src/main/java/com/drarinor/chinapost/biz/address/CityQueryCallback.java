/*
 * Handles the reply to AddressManager.fetchCities. Parsed cities are saved and returned. When the
 * reply cannot be parsed, is empty or carries an error code, the cities already cached are offered
 * instead.
 */
package com.drarinor.chinapost.biz.address;

import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.City;
import com.drarinor.chinapost.biz.callback.ListCallback;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class CityQueryCallback extends EmptyCallback {
  final AddressManager manager;
  final ListCallback callback;
  
  CityQueryCallback(AddressManager manager, ListCallback callback) {
    super();
    this.manager = manager;
    this.callback = callback;
  }
  
  @Override
  public void onFailure(BaseResponse rsp) {
    switch (rsp.getCode()) {
      case RSP_OK:
        Map<String, Object> data = rsp.getData();
        List<City> cities = new ArrayList<City>();
        // When parsing fails and the callback is null, nothing at all happens.
        if (!manager.netClient.parseCityList(data, cities)) {
          if (callback != null) {
            // 网络数据不可用时使用本地缓存的城市
            List<City> defCities = manager.loadCities();
            // The fallback needs more than one cached city: a cache holding exactly 1 city leads
            // to onFailure.
            if (defCities.size() > 1) {
              callback.onSuccess(defCities);
            } else {
              callback.onFailure(new BaseResponse().setMsg("城市数据解释失败，请检查网络设置"));
            }
          }
        } else {
          if (cities.size() > 0) {
            manager.cacheDao.saveCities(cities);
            if (callback != null) {
              callback.onSuccess(cities);
            }
          } else {
            // A parsed but empty reply returns the cache as it is, even when that is empty.
            if (callback != null) {
              callback.onSuccess(manager.loadCities());
            }
          }
        }
        break;
      
      case RSP_TIMEOUT:
      case RSP_TOKEN:
      case RSP_NET:
      // All non-OK codes share one path: the cached cities when there are at least two, otherwise
      // the original response as the failure.
      default:
        if (callback != null) {
          List<City> defCities = manager.loadCities();
          if (defCities.size() > 1) {
            callback.onSuccess(defCities);
          } else {
            callback.onFailure(rsp);
          }
        }
        break;
    }
  }
}
