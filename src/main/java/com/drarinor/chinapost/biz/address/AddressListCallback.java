/*
 * Turns the server's address-list reply into DeliveryAddress objects, writes them to the local
 * cache through replaceDeliveryAddresses, and hands the same list to the caller's ListCallback.
 * AddressManager.syncAddresses creates it. The reply is handled in onFailure whatever its code, so
 * RSP_OK is dealt with there too. Any exception while parsing is logged and reported to the caller
 * as a failure carrying the exception message.
 */
package com.drarinor.chinapost.biz.address;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.DateUtil;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.DeliveryAddress;
import com.drarinor.chinapost.biz.callback.ListCallback;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

class AddressListCallback extends EmptyCallback {
  /**
   * manager gives access to cacheDao; callback may be null, and each notification below checks for
   * that.
   */
  final AddressManager manager;
  final ListCallback callback;
  
  AddressListCallback(AddressManager manager, ListCallback callback) {
    super();
    this.manager = manager;
    this.callback = callback;
  }
  
  @Override
  public void onFailure(BaseResponse rsp) {
    super.onFailure(rsp);
    switch (rsp.getCode()) {
      case RSP_OK:
        List<DeliveryAddress> addressList = new ArrayList<DeliveryAddress>();
        Map<String, Object> data = rsp.getData();
        try {
          // Raw cast: each entry is taken as a map of string fields, and an entry of another shape
          // throws inside the loop, which the catch below reports to the caller.
          @SuppressWarnings("unchecked")
          List<Map<String, String>> dataList = (List) data.get("addressList");
          // With no addressList key in the data, nothing is cached and the caller is not notified.
          if (dataList != null) {
            Calendar ca = Calendar.getInstance();
            // Timestamp of this sync, used as updateTime for each entry without createTime, so all
            // such entries from one reply share the same value.
            String now = DateUtil.formatCalendar(ca, DateUtil.FORMAT_DATE_TIME);
            for (Map<String, String> datum : dataList) {
              String id = "";
              String provinceId = "";
              String provinceName = "";
              String cityId = "";
              String cityName = "";
              String countyId = "";
              String countyName = "";
              String detailAddress = "";
              String fullAddress = "";
              String postCode = "";
              String name = "";
              String telephone = "";
              // Defaults for absent keys: empty strings, and defFlag "0", which is not a default
              // address.
              String defFlag = "0";
              String updateTime = now;
              
              // containsKey only guards against a missing key; a key present with a null value
              // replaces the default with null.
              if (datum.containsKey("id")) id = datum.get("id");
              if (datum.containsKey("provinceId")) provinceId = datum
                  .get("provinceId");
              if (datum.containsKey("provinceName")) provinceName = datum
                  .get("provinceName");
              if (datum.containsKey("cityId")) cityId = datum.get("cityId");
              if (datum.containsKey("cityName")) cityName = datum
                  .get("cityName");
              if (datum.containsKey("countyId")) countyId = datum
                  .get("countyId");
              if (datum.containsKey("countyName")) countyName = datum
                  .get("countyName");
              // The server's street field becomes detailAddress, and fullAddr becomes fullAddress.
              if (datum.containsKey("street")) detailAddress = datum
                  .get("street");
              if (datum.containsKey("fullAddr")) fullAddress = datum
                  .get("fullAddr");
              if (datum.containsKey("postCode")) postCode = datum
                  .get("postCode");
              if (datum.containsKey("contactName")) name = datum
                  .get("contactName");
              if (datum.containsKey("cellNum")) telephone = datum
                  .get("cellNum");
              if (datum.containsKey("defaultFlag")) {
                defFlag = datum.get("defaultFlag");
              }
              if (datum.containsKey("createTime")) {
                // createTime is stored as the update time; a null value makes toString throw,
                // which ends in the catch below.
                updateTime = datum.get("createTime").toString();
              }
              
              DeliveryAddress address = new DeliveryAddress();
              // The server id goes into the uuid, which is kept apart from the local id used by
              // setDefaultDeliveryAddress.
              address.setUuId(id);
              address.setProvinceId(provinceId);
              address.setProvinceName(provinceName);
              address.setCityId(cityId);
              address.setCityName(cityName);
              address.setCountyId(countyId);
              address.setCountyName(countyName);
              address.setDetailAddress(detailAddress);
              address.setFullAddress(fullAddress);
              address.setPostCode(postCode);
              address.setName(name);
              address.setTelephone(telephone);
              // Only the exact string "1" marks the default, so "0", "true" or null all give
              // false.
              address.setDefault("1".equals(defFlag));
              address.setUpdateTime(updateTime);
              
              addressList.add(address);
            }
            // The cache is written before the caller is told, so a caller reading the cache in
            // onSuccess sees the new addresses.
            manager.cacheDao.replaceDeliveryAddresses(addressList);
            if (callback != null) {
              callback.onSuccess(addressList);
            }
          }
        } catch (Exception ex) {
          AppLogger.logThrowable(AddressManager.TAG, ex);
          if (callback != null) {
            callback.onFailure(new BaseResponse().setMsg(ex.getMessage()));
          }
        }
        break;
      
      // Non-OK codes are passed to the caller unchanged.
      default:
        if (callback != null) {
          callback.onFailure(rsp);
        }
        break;
    }
  }
}
