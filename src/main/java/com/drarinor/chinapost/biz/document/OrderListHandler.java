/*
 * Converts an order-list response into LpOrderRecord objects via LaissezPasserBiz.parseOrderRecord
 * and hands them to a ListCallback. Codes other than RSP_OK go to the callback's onFailure
 * unchanged.
 */
package com.drarinor.chinapost.biz.document;

import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.LpOrderRecord;
import com.drarinor.chinapost.biz.callback.ListCallback;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class OrderListHandler extends EmptyCallback {
  final LaissezPasserBiz manager;
  final ListCallback callback;

  OrderListHandler(LaissezPasserBiz biz, ListCallback cb) {
    super();
    this.manager = biz;
    this.callback = cb;
  }

  @Override
  public void onFailure(BaseResponse errorRsp) {
    super.onFailure(errorRsp);
    // With no callback, nothing is parsed at all, because the whole switch sits inside this check.
    if (callback != null) {
      switch (errorRsp.getCode()) {
      case RSP_OK:
        List<LpOrderRecord> records = new ArrayList<LpOrderRecord>();
        Map<String, Object> data = errorRsp.getData();
        List<Map> list = (List<Map>) data.get("orderList");
        // A missing or empty orderList still yields onSuccess with an empty list, and entries for
        // which the parser returns null are dropped.
        if (list != null && list.size() > 0) {
          for (Map m: list) {
            LpOrderRecord record = LaissezPasserBiz.parseOrderRecord(m);
            if (record != null) {
              records.add(record);
            }
          }
        }
        callback.onSuccess(records);
        break;

      default:
        callback.onFailure(errorRsp);
        break;
      }
    }
  }
}
