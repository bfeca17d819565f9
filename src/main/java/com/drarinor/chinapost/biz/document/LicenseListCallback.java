/*
 * Handles the reply to the driving-license list query. With RSP_OK each map under
 * drivingLicenseList is converted with DrivingLicenseBiz.parseDrivingLicense, and the result
 * replaces every stored license. The listener then receives a fresh read of the store. Other codes
 * go to the listener's onFailure unchanged.
 */
package com.drarinor.chinapost.biz.document;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.DrivingLicense;
import com.drarinor.chinapost.biz.callback.ListCallback;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class LicenseListCallback extends EmptyCallback {
    final DrivingLicenseBiz owner;
    final ListCallback listener;

    LicenseListCallback(DrivingLicenseBiz owner, ListCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onFailure(BaseResponse respCode) {
        super.onFailure(respCode);
        switch (respCode.getCode()) {
            case RSP_OK:
                List<DrivingLicense> dlList = new ArrayList<DrivingLicense>();
                List<Map> rawObj = (List<Map>) respCode.getData().get("drivingLicenseList");
                try {
                    if (rawObj != null && rawObj.size() > 0) {
                        for (Map raw : rawObj) {
                            DrivingLicense lpl = DrivingLicenseBiz.parseDrivingLicense(raw);
                            dlList.add(lpl);
                        }
                    }
                    // Runs even when the list is missing or empty, in which case the store is
                    // replaced with an empty list. Every parsed license carries the current time
                    // as its update time.
                    owner.store.replaceAll(dlList, DrivingLicense.class);
                    if (listener != null) {
                        listener.onSuccess(owner.store.findAll(DrivingLicense.class));
                    }
                } catch (Exception e) {
                    // An error is reported as a failure with only the exception message; if
                    // parsing failed, the store is not replaced.
                    AppLogger.logThrowable(DrivingLicenseBiz.TAG, e);
                    if (listener != null)
                        listener.onFailure(new BaseResponse().setMsg(e.getMessage()));
                }
                break;
            default:
                if (listener != null)
                    listener.onFailure(respCode);
        }
    }
}
