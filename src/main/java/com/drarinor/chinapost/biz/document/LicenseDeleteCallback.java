/*
 * Reports whether a driving license was deleted on the server. On success it also removes the
 * license with the stored id from the owner's local store.
 */
package com.drarinor.chinapost.biz.document;

import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.biz.callback.ObjectCallback;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;
import com.drarinor.chinapost.biz.net.protocol.ProtocolCode;

class LicenseDeleteCallback extends EmptyCallback {
    final String licenseId;
    final DrivingLicenseBiz owner;
    final ObjectCallback listener;

    LicenseDeleteCallback(DrivingLicenseBiz owner, ObjectCallback listener, String licenseId) {
        this.owner = owner;
        this.listener = listener;
        this.licenseId=licenseId;
    }

    @Override
    public void onFailure(BaseResponse respCode) {
        super.onFailure(respCode);
        // With no listener the method returns here, so the local delete below runs only when a
        // listener was supplied.
        if (listener == null) return;
        ProtocolCode rc = respCode.getCode();
        if (rc == ProtocolCode.RSP_OK) {
            owner.store.deleteDrivingLicense(licenseId);
            listener.onResult(Boolean.TRUE, respCode);
        } else {
            listener.onResult(Boolean.FALSE, respCode);
        }
    }

}
