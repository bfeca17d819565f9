/*
 * Turns the server's reply to an add-car request into a CarSaveCallback result. The reply code
 * picks the branch. On RSP_OK the payload is parsed into a fresh Car through
 * CarBusiness.handleAddCarRsp, and if the car is reported correct, its driving license and
 * violations are stored locally before the caller hears back. Network and timeout codes report
 * failure with the server message, and RSP_TOKEN calls onTokenExpired. Codes outside these four
 * produce no callback.
 */
package com.drarinor.chinapost.biz.car;

import android.text.TextUtils;

import com.drarinor.applib.util.AppInfoUtils;
import com.drarinor.applib.util.AppLogger;
import com.drarinor.chinapost.AppResources.StringRes2;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.Car;
import com.drarinor.chinapost.bean.DrivingLicense;
import com.drarinor.chinapost.bean.Violation;
import com.drarinor.chinapost.biz.dao2.DrivingLicenseManager;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;

import java.util.List;

class AddCarHandler extends EmptyCallback {
    final CarBusiness business;
    final CarBusiness.CarSaveCallback callback;

    AddCarHandler(CarBusiness business, CarBusiness.CarSaveCallback callback) {
        this.business = business;
        this.callback = callback;
    }

    @Override
    public void onFailure(BaseResponse response) {
        Car rspCar = null;
        String msg;
        switch (response.getCode()) {
        case RSP_OK:
            rspCar = new Car();

            // handleAddCarRsp fills rspCar in place, so the callback reports rspCar's fields even
            // when parsing fails.
            boolean isSuccess = business.handleAddCarRsp(response.getData(), rspCar);
            AppLogger.debug("-->", "isSuccess=" + isSuccess + "    rspCar=" + rspCar.toString());
            if (isSuccess) {
                // The error text is the default and is cleared only once the car is confirmed
                // correct. A car that parsed but is not correct therefore reports isSuccess true
                // together with this message.
                msg = AppInfoUtils.getString(StringRes2.epo_activity_add_and_edit_car_info_error);
                if (rspCar.isCarCorrect()) {
                    DrivingLicense dl = rspCar.getDrivingLicense();

                    DrivingLicenseManager manager = new DrivingLicenseManager();
                    // A license with an empty id is not stored.
                    if(!TextUtils.isEmpty(dl.getDrivingLicenseId())) {
                    	manager.addDrivingLicense(dl);
                    }

                    List<Violation> violations = rspCar.getViolations();
                    // Violations are saved only when the parsed car has at least one.
                    if (violations != null && violations.size() > 0) {
                    	
                    	new ViolationBusiness().saveCarViolations(rspCar, violations);
                    }

                    msg = "";
                }
                callback.onResult(true, rspCar.isCarCorrect(), rspCar.getCarId(), msg);
            } else {
                msg = AppInfoUtils.getString(StringRes2.epo_activity_add_and_edit_car_info_error);
                callback.onResult(false, rspCar.isCarCorrect(), rspCar.getCarId(), msg);
            }

            break;
        case RSP_NET:
            // No car was parsed, so there is no id: carCorrect is false and carId is the empty
            // string.
            callback.onResult(false, false, "", response.getMsg());
            break;
        case RSP_TIMEOUT:
            callback.onResult(false, false, "", response.getMsg());
            break;
        case RSP_TOKEN:
            callback.onTokenExpired();
            break;
        }
    }
}
