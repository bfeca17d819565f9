/*
 * Last step of adding the first address: whatever the set-default reply code, it saves the
 * parent's address list to the cache and reports the new uuid, or a save error, to the parent's
 * caller.
 */
package com.drarinor.chinapost.biz.address;

import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;

class SetDefaultAddressCallback extends EmptyCallback {
  final SaveNewAddressCallback parent;
  final String uuId;
  
  SetDefaultAddressCallback(SaveNewAddressCallback parent, String uuId) {
    super();
    this.parent = parent;
    this.uuId = uuId;
  }
  
  @Override
  public void onFailure(BaseResponse rsp) {
    super.onFailure(rsp);
    if (parent.manager.cacheDao.saveDeliveryAddresses(parent.addressList)) {
      if (parent.callback != null) {
        parent.callback.onResult(uuId, null);
      }
    } else {
      if (parent.callback != null) {
        parent.callback.onResult(null, new BaseResponse().setMsg("保存收件人信息失败，请稍后重试"));
      }
    }
  }
}
