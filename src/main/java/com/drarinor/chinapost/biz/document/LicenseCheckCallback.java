/*
 * Applies the server's verdict after a driving license is sent for checking. With RSP_OK it copies
 * the license id, check type and the two correctness flags from the response into the
 * DrivingLicense object the caller passed in. It then saves that object through the owner's store
 * and returns it to the listener. Any other code gives the listener null with the response.
 */
package com.drarinor.chinapost.biz.document;

import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.DrivingLicense;
import com.drarinor.chinapost.biz.callback.ObjectCallback;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;

import java.util.Map;

class LicenseCheckCallback extends EmptyCallback {
    final ObjectCallback listener;
    final DrivingLicense lpl;
    final DrivingLicenseBiz owner;

    LicenseCheckCallback(DrivingLicenseBiz owner, DrivingLicense lpl, ObjectCallback listener) {
        this.listener = listener;
        this.lpl = lpl;
        this.owner = owner;
    }

    @Override
    public void onFailure(BaseResponse respCode) {
        super.onFailure(respCode);
        switch (respCode.getCode()) {
            case RSP_OK:
                Map<String, Object> rawData = respCode.getData();
                // These values are cast to String, and an absent key becomes an empty string.
                String farId = rawData.containsKey("drivingLicenseId") ? (String) rawData.get("drivingLicenseId") : "";

                String checkTypeS = rawData.containsKey("checkType") ? (String) rawData.get("checkType") : "";

                String infoCorrectS = rawData.containsKey("isInfoCorrect") ? (String) rawData.get("isInfoCorrect") : "";
                String telephoneCorrectS = rawData.containsKey("isTelephoneCorrect") ? (String) rawData.get("isTelephoneCorrect") : "";

                lpl.setDrivingLicenseId(farId);
                lpl.setCheckType(checkTypeS);
                // Only the exact string "1" sets a flag; "0", an empty string or an absent key all
                // give false.
                lpl.setInfoCorrect("1".equals(infoCorrectS));
                lpl.setTelephoneCorrect("1".equals(telephoneCorrectS));
                owner.store.updateDrivingLicense(lpl);
                if (listener != null) {
                    listener.onResult(lpl, respCode);
                }
                break;
            default:
                if (listener != null)
                    listener.onResult(null, respCode);
        }
    }
}
