/*
 * Completes a remote set-default. Only after RSP_OK does the local default move to the address,
 * looked up by its local id. A non-null caller gets the boolean outcome with the server response.
 */
package com.drarinor.chinapost.biz.address;

import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.DeliveryAddress;
import com.drarinor.chinapost.biz.callback.ObjectCallback;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;

class UpdateDefaultAddressCallback extends EmptyCallback {
  final AddressManager manager;
  final DeliveryAddress address;
  
  final ObjectCallback callback;
  
  UpdateDefaultAddressCallback(AddressManager manager, DeliveryAddress address, ObjectCallback callback) {
    super();
    this.manager = manager;
    this.address = address;
    this.callback = callback;
  }
  
  @Override
  public void onFailure(BaseResponse rsp) {
    super.onFailure(rsp);
    // Stays false for every non-OK code, so the caller sees a server refusal and a failed cache
    // update the same way.
    boolean result = false;
    switch (rsp.getCode()) {
      case RSP_OK:
        result = manager.cacheDao.setDefaultDeliveryAddress(address.getId());
        break;
      default:
        break;
    }
    if (callback != null) {
      callback.onResult(result, rsp);
    }
  }
}
