/*
 * Handles the reply to a score query for one driving license. With RSP_OK the response data is
 * parsed into a new DrivingLicense, which updates the stored license and is handed to the
 * listener. Other codes give the listener null with the response.
 */
package com.drarinor.chinapost.biz.document;

import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.DrivingLicense;
import com.drarinor.chinapost.biz.callback.ObjectCallback;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;

class LicenseScoreCallback extends EmptyCallback {
    final DrivingLicenseBiz owner;
    final ObjectCallback listener;

    LicenseScoreCallback(DrivingLicenseBiz owner, ObjectCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onFailure(BaseResponse respCode) {
        super.onFailure(respCode);
        switch (respCode.getCode()) {
            case RSP_OK:
                DrivingLicense lpl = DrivingLicenseBiz.parseDrivingLicense(respCode.getData());
                if (lpl == null) {
                    if (listener != null)
                        listener.onResult(null, new BaseResponse().setMsg("驾照查分数据解释失败"));
                } else {
                    // This stores a newly parsed object rather than a caller's instance, and its
                    // update time is the moment of parsing.
                    owner.store.updateDrivingLicense(lpl);
                    if (listener != null)
                        listener.onResult(lpl, respCode);
                }
                break;
            default:
                if (listener != null)
                    listener.onResult(null, respCode);
        }
    }
}
