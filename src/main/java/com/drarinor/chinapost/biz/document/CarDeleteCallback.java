/*
 * Handles the server reply to unbinding a car from a driving license: with RSP_OK it drops the car
 * from the license's car list, saves the license in the owner's store and reports TRUE to the
 * listener when one is set; any other code reports FALSE with the response and leaves the license
 * unchanged.
 */
package com.drarinor.chinapost.biz.document;

import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.DlCar;
import com.drarinor.chinapost.bean.DrivingLicense;
import com.drarinor.chinapost.biz.callback.ObjectCallback;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;

class CarDeleteCallback extends EmptyCallback {
    final ObjectCallback listener;
    final DlCar car;
    final DrivingLicense lpl;
    final DrivingLicenseBiz owner;

    CarDeleteCallback(DrivingLicenseBiz owner,
                                 DrivingLicense lpl, DlCar car, ObjectCallback listener) {
        this.listener = listener;
        this.car = car;
        this.lpl = lpl;
        this.owner = owner;
    }

    @Override
    public void onFailure(BaseResponse respCode) {
        super.onFailure(respCode);
        switch (respCode.getCode()) {
            case RSP_OK:
                // List.remove matches by equals against the DlCar passed to deleteCar, and the
                // license is then persisted so the local copy no longer lists that car.
                lpl.getDlCars().remove(car);
                owner.store.updateDrivingLicense(lpl);
                if (listener != null) {
                    listener.onResult(Boolean.TRUE, respCode);
                }
                break;
            default:
                if (listener != null)
                    listener.onResult(Boolean.FALSE, respCode);
        }
    }
}
