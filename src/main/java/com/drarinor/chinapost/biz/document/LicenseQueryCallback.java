/*
 * Handles the reply to adding a driving license. With RSP_OK the response data is parsed into a
 * DrivingLicense, added to the owner's store and returned to the listener. Other codes give the
 * listener null with the original response.
 */
package com.drarinor.chinapost.biz.document;

import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.DrivingLicense;
import com.drarinor.chinapost.biz.callback.ObjectCallback;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;

class LicenseQueryCallback extends EmptyCallback {
    final DrivingLicenseBiz owner;
    final ObjectCallback listener;

    LicenseQueryCallback(DrivingLicenseBiz owner, ObjectCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onFailure(BaseResponse respCode) {
        super.onFailure(respCode);
        switch (respCode.getCode()) {
            case RSP_OK:
                DrivingLicense lpl = DrivingLicenseBiz.parseDrivingLicense(respCode.getData());
                // The license is stored whether or not a listener is present.
                owner.store.addDrivingLicense(lpl);
                if (lpl == null) {
                    if (listener != null)
                        listener.onResult(null, new BaseResponse().setMsg("驾驶证数据解释异常"));
                } else if (listener != null) {
                    listener.onResult(lpl, respCode);
                }
                break;
            default:
                if (listener != null)
                    listener.onResult(null, respCode);
        }
    }
}
