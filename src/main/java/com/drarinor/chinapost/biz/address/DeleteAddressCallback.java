/*
 * Completes a remote delete. Only after RSP_OK is the address also removed from the local cache,
 * and the caller gets the DAO result with the server response; any other code reports false.
 */
package com.drarinor.chinapost.biz.address;

import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.DeliveryAddress;
import com.drarinor.chinapost.biz.callback.ObjectCallback;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;

class DeleteAddressCallback extends EmptyCallback {
  final AddressManager manager;
  final DeliveryAddress address;
  final ObjectCallback callback;
  
  DeleteAddressCallback(AddressManager manager, DeliveryAddress address, ObjectCallback callback) {
    super();
    this.manager = manager;
    this.address = address;
    this.callback = callback;
  }
  
  @Override
  public void onFailure(BaseResponse rsp) {
    super.onFailure(rsp);
    switch (rsp.getCode()) {
      case RSP_OK:
        // The result can be false even after the server deleted the address, if the cache removal
        // fails.
        boolean result = manager.cacheDao.deleteDeliveryAddress(address);
        if (callback != null) {
          callback.onResult(result, rsp);
        }
        break;
      
      default:
        if (callback != null) {
          callback.onResult(false, rsp);
        }
        break;
    }
  }
}
