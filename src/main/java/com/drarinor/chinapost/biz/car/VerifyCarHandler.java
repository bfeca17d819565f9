/*
 * Maps the reply to CarBusiness.verifyCarOnNet onto CarVerifyCallback. RSP_OK reports success with
 * carCorrect true, RSP_TOKEN calls onTokenExpired, and every other code, timeout included, reports
 * failure with the server message.
 */
package com.drarinor.chinapost.biz.car;

import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;

class VerifyCarHandler extends EmptyCallback {
    final CarBusiness business;
    final CarBusiness.CarVerifyCallback callback;

    VerifyCarHandler(CarBusiness business, CarBusiness.CarVerifyCallback callback) {
        this.business = business;
        this.callback = callback;
    }

    @Override
    public void onFailure(BaseResponse response) {
        switch (response.getCode()) {
        case RSP_OK:
            callback.onResult(true, true, response.getMsg());
            break;
        case RSP_TIMEOUT:
            callback.onResult(false, false, response.getMsg());
            break;
        case RSP_TOKEN:
            callback.onTokenExpired();
            break;
        default:
            callback.onResult(false, false, response.getMsg());
            break;
        }
    }
}
