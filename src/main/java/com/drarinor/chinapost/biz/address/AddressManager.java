/*
 * Serves province, city, county and delivery-address data from a local AddressDao cache and
 * fetches it through AreaAddressNetManager requests. The load and find methods read the cache
 * synchronously. The fetch, refresh, sync, save, delete and set-default methods start a request
 * whose package-private callback class calls back into this manager, through
 * handleProvinceResponse or handleCountyResponse or through cacheDao and netClient directly. For
 * the write methods, the remote flag chooses between changing only the cache and asking the server
 * first, in which case the cache changes only after RSP_OK. Caller callbacks may be null.
 */
package com.drarinor.chinapost.biz.address;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.ToastUtils;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.City;
import com.drarinor.chinapost.bean.County;
import com.drarinor.chinapost.bean.DeliveryAddress;
import com.drarinor.chinapost.bean.Province;
import com.drarinor.chinapost.biz.callback.ListCallback;
import com.drarinor.chinapost.biz.callback.ObjectCallback;
import com.drarinor.chinapost.biz.dao.DefaultDao;
import com.drarinor.chinapost.biz.dao.orm.impl.AddressDao;
import com.drarinor.chinapost.biz.net.netManager.AreaAddressNetManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressManager {
  /**
   * Log tag, also used by the callback classes in this package.
   */
  protected static final String TAG = AddressManager.class.getSimpleName();
  
  /**
   * Levels of the area hierarchy, from province (0) down to county (2).
   */
  public static final int PROVINCE_LEVEL = 0;
  public static final int CITY_LEVEL = 1;
  public static final int COUNTY_LEVEL = 2;
  
  /**
   * Package-private so the callback classes can read and write the cache and send follow-up
   * requests through the same client.
   */
  AddressDao cacheDao = new AddressDao();
  AreaAddressNetManager netClient = new AreaAddressNetManager();
  
  public void fetchCities(String pCode, ListCallback<City> callback) {
    // The cached city update time is sent with the query; CityQueryCallback falls back to the
    // cached cities when the reply is empty, unparsable or an error.
    String updateTime = cacheDao.getCityUpdateTime();
    netClient.queryCityList("-1", updateTime, new CityQueryCallback(this, callback));
  }
  
  /**
   * Returns a fresh list holding all cached cities (null filter), empty rather than null when none
   * are cached.
   */
  public List<City> loadCities() {
    List<City> result = new ArrayList<City>();
    List<City> cities = cacheDao.getCities(null);
    if (cities.size() > 0) {
      result.addAll(cities);
    }
    return result;
  }
  
  public List<City> loadCitiesOfDefaultProvince() {
    List<City> result = new ArrayList<City>();
    // Same as loadCities, but limited to the fixed province id "440000".
    List<City> cities = cacheDao.getCities("440000");
    if (cities.size() > 0) {
      result.addAll(cities);
    }
    return result;
  }
  
  public List<Province> loadProvinces() {
    List<Province> result = new ArrayList<Province>();
    List<Province> provinces = new AddressDao().getProvinces();
    Province def = new Province();
    if (provinces.size() > 0) {
      result.addAll(provinces);
    }
    return result;
  }
  
  /**
   * Finds the province that holds the given city id.
   */
  public Province findProvince(String cityId) {
    return new AddressDao().getProvinceByCityId(cityId);
  }
  
  public Province findProvinceByCode(String code) {
    return new AddressDao().getProvinceById(code);
  }
  
  public City findCity(String countyId) {
    return new AddressDao().getCityById(countyId);
  }
  
  public City findCityByCode(String cityAreaCode) {
    return new AddressDao().getCityByAreaCode(cityAreaCode);
  }
  
  public List<County> loadCounties() {
    List<County> result = new ArrayList<County>();
    List<County> counties = new AddressDao().getCounties();
    if (counties.size() > 0) {
      result.addAll(counties);
    }
    return result;
  }
  
  /**
   * Sends the update time of the first cached province. With an empty cache, def is a new Province
   * and its default update time is sent. The reply goes through AddressManagerCallback to
   * handleProvinceResponse.
   */
  public void refreshProvinces() {
    AddressManagerCallback callback = new AddressManagerCallback(this);
    
    AddressDao sqlHelper = new AddressDao();
    List<Province> provinces = sqlHelper.getProvinces();
    Province def = new Province();
    if (provinces.size() > 0) {
      def = provinces.get(0);
    }
    AreaAddressNetManager netClient = new AreaAddressNetManager();
    netClient.queryProvinceList(def.getUpdateTime(), callback);
  }
  
  /**
   * On RSP_OK, saves the provinces only when parsing succeeds and yields at least one. Timeouts
   * and network errors show the message as a toast, and other codes are ignored. No caller is
   * notified.
   */
  protected void handleProvinceResponse(BaseResponse rsp) {
    switch (rsp.getCode()) {
      case RSP_OK:
        Map<String, Object> data = rsp.getData();
        AreaAddressNetManager netClient = new AreaAddressNetManager();
        List<Province> provinces = new ArrayList<Province>();
        if (netClient.parseProvinceList(data, provinces) && provinces.size() > 0) {
          AddressDao sqlHelper = new AddressDao();
          sqlHelper.saveProvinces(provinces);
        }
        break;
      
      case RSP_TIMEOUT:
        ToastUtils.showToast(rsp.getMsg());
        break;
      
      case RSP_NET:
        ToastUtils.showToast(rsp.getMsg());
        break;
      
      default:
        break;
    }
  }
  
  /**
   * The county request carries the global county update time with the city id, and
   * RegionQueryCallback brings the same cityId back into handleCountyResponse.
   */
  public void loadCountiesOfRegion(final String cityId, final ListCallback<County> callback) {
    RegionQueryCallback countyCallback = new RegionQueryCallback(this, cityId, callback);
    String updateTime = cacheDao.getCountyUpdateTime();
    
    netClient.queryCountyList(updateTime, cityId, countyCallback);
  }
  
  protected void handleCountyResponse(String cityId, BaseResponse rsp, ListCallback<County> callback) {
    switch (rsp.getCode()) {
      case RSP_OK:
        Map<String, Object> data = rsp.getData();
        List<County> counties = new ArrayList<County>();
        // When parsing fails, the original RSP_OK response is reported as the failure.
        if (!netClient.parseCountyList(data, counties)) {
          if (callback != null) {
            callback.onFailure(rsp);
          }
        } else {
          // A parsed but empty list leaves that city's cached counties untouched and still reports
          // success with the empty list.
          if (counties.size() > 0) {
            cacheDao.replaceCounties(cityId, counties);
          }
          if (callback != null) {
            callback.onSuccess(counties);
          }
        }
        break;
      
      // Timeout, token, network and any other code all reach onFailure with the response
      // unchanged.
      case RSP_TIMEOUT:
        if (callback != null) {
          callback.onFailure(rsp);
        }
        break;
      
      case RSP_TOKEN:
        if (callback != null) {
          callback.onFailure(rsp);
        }
        break;
      
      case RSP_NET:
        if (callback != null) {
          callback.onFailure(rsp);
        }
        break;
      
      default:
        if (callback != null) {
          callback.onFailure(rsp);
        }
        break;
    }
  }
  
  public List<DeliveryAddress> loadDeliveryAddresses() {
    // 提取本地的地址
    List<DeliveryAddress> result = new AddressDao().getDeliveryAddresses();
    return result;
  }
  
  /**
   * Queries the shared DefaultDao for rows whose isDefault is true and returns the first. Returns
   * null when none match, or when the query throws SQLException, which is logged.
   */
  public DeliveryAddress loadDefaultAddress() {
    Map<String, Object> criteria = new HashMap<String, Object>();
    criteria.put("isDefault", true);
    try {
      List list = DefaultDao.getInstance().queryByFields(criteria, DeliveryAddress.class);
      if (list != null && list.size() > 0) {
        return (DeliveryAddress) list.get(0);
      }
    } catch (SQLException e) {
      AppLogger.logError(TAG, "ORMLite本地获取默认收件人地址出错", e);
    }
    return null;
  }
  
  /**
   * AddressListCallback parses the reply, caches it and notifies the caller.
   */
  public void syncAddresses(ListCallback<DeliveryAddress> callback) {
    netClient.queryAddressList(new AddressListCallback(this, callback));
  }
  
  /**
   * With remote=false, only the cache is written. With remote=true, the server is asked first, by
   * update or add depending on isUpdate, and the cache is written in the network callback after
   * RSP_OK. Success is reported as onResult(uuid or "", null) and failure as onResult(null,
   * response).
   */
  public void saveAddress(boolean remote, boolean isUpdate, DeliveryAddress address, ObjectCallback<String> callback) {
    if (address == null) {
      if (callback != null) {
        callback.onResult(null, new BaseResponse().setMsg("保存收件人地址出错，地址信息为空"));
      }
    } else {
      // A one-element list, because the DAO saves lists. The network callbacks get this same list,
      // so they save the very object after the server fills in its id.
      List<DeliveryAddress> addressList = new ArrayList<DeliveryAddress>();
      addressList.add(address);
      if (!remote) {
        // The first address saved into an empty cache becomes the default.
        if (cacheDao.getDeliveryAddressCount() <= 0) {
          address.setDefault(true);
        }
        if (cacheDao.saveDeliveryAddresses(addressList)) {
          if (callback != null) {
            // A local save has no server id, so success reports an empty string.
            callback.onResult("", null);
          }
        } else {
          if (callback != null) {
            callback.onResult(null, new BaseResponse().setMsg("保存收件人信息失败，请稍后重试"));
          }
        }
      } else {
        if (isUpdate) {
          netClient.updateAddress(address, new SaveAddressCallback(this, addressList, callback, address));
        } else {
          netClient.addAddress(address, new SaveNewAddressCallback(this, address, addressList, callback));
        }
      }
    }
  }
  
  /**
   * address must be non-null. The remote path deletes by the server uuid, and the local path
   * removes it from the cache at once.
   */
  public void deleteAddress(boolean remote, DeliveryAddress address, ObjectCallback<Boolean> callback) {
    if (remote) {
      netClient.deleteAddress(address.getUuId(), new DeleteAddressCallback(this, address, callback));
    } else {
      boolean result = cacheDao.deleteDeliveryAddress(address);
      if (callback != null) {
        callback.onResult(result, result ? null : new BaseResponse().setMsg("删除地址信息失败，请稍后再试"));
      }
    }
  }
  
  /**
   * The local path keys on the local id and the remote path on the server uuid. On the remote path
   * the cache changes only when the server replies RSP_OK.
   */
  public void setDefaultAddress(boolean remote, DeliveryAddress address, ObjectCallback<Boolean> callback) {
    if (!remote) {
      boolean result = cacheDao.setDefaultDeliveryAddress(address.getId());
      if (callback != null) {
        callback.onResult(result, result ? null : new BaseResponse().setMsg("更新默认地址配置失败，请稍后再试"));
      }
    } else {
      netClient.setDefaultAddress(address.getUuId(), new UpdateDefaultAddressCallback(this, address, callback));
    }
  }
  
  /**
   * upload=true sends every cached address that has no server uuid in one batch, and
   * UploadAddressCallback fills in the returned ids. upload=false clears the local address cache
   * instead.
   */
  public void syncLocalAddresses(boolean upload) {
    if (upload) {
      List<DeliveryAddress> list = cacheDao.getDeliveryAddressesWithoutUuId();
      // No request is sent when there is nothing to upload.
      if (list.size() != 0) {
        netClient.batchAddAddress(list, new UploadAddressCallback(this, list));
      }
    } else {
      cacheDao.clearDeliveryAddresses();
    }
  }
  
  public boolean saveCities(List<City> cities) {
    return cacheDao.saveCities(cities);
  }
  
  /**
   * Stores the given counties under the region key "-1", the same value fetchCities sends as its
   * query id.
   */
  public boolean saveCounties(List<County> cities) {
    return cacheDao.replaceCounties("-1", cities);
  }
}
