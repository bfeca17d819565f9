/*
 * Completes a remote update of an existing address. After RSP_OK, the one-element list built in
 * saveAddress is written to the cache, and the caller receives the address's existing uuid.
 * Otherwise the caller gets null with the server response, or with a local message when the cache
 * write fails.
 */
package com.drarinor.chinapost.biz.address;

import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.DeliveryAddress;
import com.drarinor.chinapost.biz.callback.ObjectCallback;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;

import java.util.List;

class SaveAddressCallback extends EmptyCallback {
  final AddressManager manager;
  /**
   * Holds exactly the address below, so saving it caches the updated object.
   */
  final List addressList;
  final ObjectCallback callback;
  final DeliveryAddress address;
  
  SaveAddressCallback(AddressManager manager, List list, ObjectCallback callback, DeliveryAddress address) {
    super();
    this.manager = manager;
    addressList = list;
    this.callback = callback;
    this.address = address;
  }
  
  @Override
  public void onFailure(BaseResponse rsp) {
    super.onFailure(rsp);
    switch (rsp.getCode()) {
      case RSP_OK:
        if (manager.cacheDao.saveDeliveryAddresses(addressList)) {
          if (callback != null) {
            callback.onResult(address.getUuId(), null);
          }
        } else {
          if (callback != null) {
            callback.onResult(null, new BaseResponse().setMsg("更新收件人信息失败，请稍后重试"));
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
