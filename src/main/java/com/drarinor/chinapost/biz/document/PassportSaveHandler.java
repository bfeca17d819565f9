/*
 * Finishes a save request. On RSP_OK, the LaissezPasser is written to passerStore, and the
 * ObjectCallback gets Boolean true with the response. On any other code, nothing is stored and the
 * callback gets false.
 */
package com.drarinor.chinapost.biz.document;

import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.LaissezPasser;
import com.drarinor.chinapost.biz.callback.ObjectCallback;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;

class PassportSaveHandler extends EmptyCallback {
  final LaissezPasserBiz manager;
  final LaissezPasser passport;
  final ObjectCallback callback;

  PassportSaveHandler(LaissezPasserBiz biz, LaissezPasser lp, ObjectCallback obj) {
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
      // The local write waits for the server's OK, so a request that returns another code never
      // changes stored data.
      manager.passerStore.save(passport);
      if (callback != null) {
        callback.onResult(Boolean.valueOf(true), errorRsp);
      }
      break;
    default:
      if (callback != null) {
        callback.onResult(Boolean.valueOf(false), errorRsp);
      }
    }
  }
}
