/*
 * Completes an add-passport request. On RSP_OK, it copies the server-issued id into the
 * LaissezPasser, saves it to passerStore and returns it through the ObjectCallback. On any other
 * code, the callback gets null and the error response.
 */
package com.drarinor.chinapost.biz.document;

import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.LaissezPasser;
import com.drarinor.chinapost.biz.callback.ObjectCallback;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;

import java.util.Map;

class PassportAddHandler extends EmptyCallback {
  final LaissezPasserBiz manager;
  final LaissezPasser passport;
  final ObjectCallback callback;

  PassportAddHandler(LaissezPasserBiz biz, LaissezPasser lp, ObjectCallback obj) {
    super();
    this.manager = biz;
    this.passport = lp;
    this.callback = obj;
  }

  @Override
  public void onFailure(BaseResponse errorRsp) {
    super.onFailure(errorRsp);
    switch (errorRsp.getCode()) {
    case RSP_OK:
      Map<String, Object> data = errorRsp.getData();
      // An OK reply without an id is treated as a failure: nothing is saved, and the callback gets
      // a new BaseResponse carrying a fixed message.
      if (data.containsKey("id")) {
        String id = (String) data.get("id");
        passport.setSrvId(id);
        manager.passerStore.save(passport);
        if (callback != null) {
          callback.onResult(passport, errorRsp);
        }
      } else {
        if (callback != null) {
          callback.onResult(null, new BaseResponse().setMsg("添加港澳通行证数据解释失败"));
        }
      }
      break;
    default:
      if (callback != null) {
        callback.onResult(null, errorRsp);
      }
    }
  }
}
