/*
 * Completes adding a new address on the server. On RSP_OK, the server id is copied into the
 * address. If the cache holds no addresses yet, the new one is marked default and a set-default
 * request follows, and SetDefaultAddressCallback then saves it and notifies the caller. Otherwise
 * it is saved and reported here.
 */
package com.drarinor.chinapost.biz.address;

import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.DeliveryAddress;
import com.drarinor.chinapost.biz.callback.ObjectCallback;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;

import java.util.List;
import java.util.Map;

class SaveNewAddressCallback extends EmptyCallback {
  final AddressManager manager;
  final DeliveryAddress address;
  final List addressList;
  final ObjectCallback callback;
  
  SaveNewAddressCallback(AddressManager manager, DeliveryAddress address, List list,
      ObjectCallback callback) {
    super();
    this.manager = manager;
    this.address = address;
    addressList = list;
    this.callback = callback;
  }
  
  @Override
  public void onFailure(BaseResponse rsp) {
    super.onFailure(rsp);
    switch (rsp.getCode()) {
      case RSP_OK:
        Map<String, Object> data = rsp.getData();
        // The uuid is set before any save, and addressList contains this same object, so the
        // cached copy carries the server id.
        final String uuId = (String) data.get("id");
        address.setUuId(uuId);
        // The count is read before the save, so zero means this is the first address.
        if (manager.cacheDao.getDeliveryAddressCount() <= 0) {
          address.setDefault(true);
          manager.netClient.setDefaultAddress(uuId, new SetDefaultAddressCallback(this, uuId));
          //设置此收件人为默认地址
        } else {
          if (manager.cacheDao.saveDeliveryAddresses(addressList)) {
            if (callback != null) {
              callback.onResult(uuId, null);
            }
          } else {
            if (callback != null) {
              callback.onResult(null, new BaseResponse().setMsg("保存收件人信息失败，请稍后重试"));
            }
          }
        }
        break;
      
      default:
        if (callback != null) {
          callback.onResult(null, rsp);
        }
        break;
    }
  }
}
