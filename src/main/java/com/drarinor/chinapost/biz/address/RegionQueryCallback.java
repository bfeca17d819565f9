/*
 * Carries the city id from AddressManager.loadCountiesOfRegion through the county request, so
 * handleCountyResponse can store the parsed counties under that id and notify the same caller.
 */
package com.drarinor.chinapost.biz.address;

import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.biz.callback.ListCallback;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;

class RegionQueryCallback extends EmptyCallback {
  final AddressManager manager;
  final String regionCode;
  final ListCallback callback;
  
  RegionQueryCallback(AddressManager manager, String regionCode, ListCallback callback) {
    super();
    this.manager = manager;
    this.regionCode = regionCode;
    this.callback = callback;
  }
  
  @Override
  public void onFailure(BaseResponse rsp) {
    manager.handleCountyResponse(regionCode, rsp, callback);
  }
}
