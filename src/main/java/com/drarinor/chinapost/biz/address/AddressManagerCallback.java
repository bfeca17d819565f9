/*
 * Forwards the province-list reply, whatever its code, to AddressManager.handleProvinceResponse.
 */
package com.drarinor.chinapost.biz.address;

import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;

class AddressManagerCallback extends EmptyCallback {
  final AddressManager manager;
  
  AddressManagerCallback(AddressManager manager) {
    super();
    this.manager = manager;
  }
  
  @Override
  public void onFailure(BaseResponse rsp) {
    manager.handleProvinceResponse(rsp);
  }
}
