/*
 * Completes the batch upload from AddressManager.syncLocalAddresses. The server's idList entries
 * are matched by position to the uploaded addresses, each address gets its uuid, and the list is
 * saved back to the cache. No caller is notified: problems are logged, and non-OK replies are
 * shown as a toast.
 */
package com.drarinor.chinapost.biz.address;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.ToastUtils;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.DeliveryAddress;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;

import java.util.List;
import java.util.Map;

class UploadAddressCallback extends EmptyCallback {
  final AddressManager manager;
  final List addressList;
  
  UploadAddressCallback(AddressManager manager, List list) {
    super();
    this.manager = manager;
    addressList = list;
  }
  
  @Override
  public void onFailure(BaseResponse rsp) {
    super.onFailure(rsp);
    switch (rsp.getCode()) {
      case RSP_OK:
        Map<String, Object> data = rsp.getData();
        @SuppressWarnings("unchecked")
        List<Map<String, String>> uuIdList = (List) data.get("idList");
        if (uuIdList == null) {
          AppLogger.error(AddressManager.TAG, "上传收件人信息失败");
        } else {
          // 按上传顺序为本地地址回填服务器返回的id
          int index = 0;
          // Pairs by index: the i-th uploaded address takes the id of idList entry i, so three
          // uploaded addresses read entries 0, 1 and 2 in upload order.
          for (Object addrObj : addressList) {
            DeliveryAddress address = (DeliveryAddress) addrObj;
            Map<String, String> uuIdData = uuIdList.get(index);
            String uuId = uuIdData.get("id");
            address.setUuId(uuId);
            index++;
          }
          // A failed save is only logged; the addresses keep their new uuids in memory.
          if (!manager.cacheDao.saveDeliveryAddresses(addressList)) {
            AppLogger.error(AddressManager.TAG, "保存收件人信息失败，请稍后重试");
          }
        }
        break;
      
      default:
        ToastUtils.showToast("同步本地收件人地址时出错，" + rsp.getMsg());
        break;
    }
  }
}
