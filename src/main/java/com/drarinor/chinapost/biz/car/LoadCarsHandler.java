/*
 * Handles the car-list reply requested by CarBusiness.loadCarsFromNet. On RSP_OK it parses the
 * payload into a new list and, if parsing succeeded, stores the driving license of each car that
 * has a license id. It then passes the list, server message and parse result to the callback.
 * Network and timeout codes report the empty list as a failure, and RSP_TOKEN calls
 * onTokenExpired.
 */
package com.drarinor.chinapost.biz.car;

import android.text.TextUtils;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.Car;
import com.drarinor.chinapost.bean.DrivingLicense;
import com.drarinor.chinapost.biz.dao2.DrivingLicenseManager;
import com.drarinor.chinapost.biz.net.netManager.CarNetManager;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;

import java.util.ArrayList;
import java.util.List;

class LoadCarsHandler extends EmptyCallback {
    final CarBusiness business;
    final CarBusiness.CarLoadCallback callback;

    LoadCarsHandler(CarBusiness business, CarBusiness.CarLoadCallback callback) {
        this.business = business;
        this.callback = callback;
    }

    @Override
    public void onFailure(BaseResponse response) {
        // Created before the switch so that the failure branches still hand the callback a
        // non-null, empty list.
        List<Car> cars = new ArrayList<Car>();
        switch (response.getCode()) {
        case RSP_OK:
            CarNetManager mgr = new CarNetManager();
            // parseCarList fills cars in place, and the list goes to the callback whether or not
            // parsing succeeded.
            boolean isSuccess = mgr.parseCarList(cars, response.getData());
            AppLogger.debug("-->", "loadCarsFromNet:isSuccess="+isSuccess + "  cars.size="+cars.size());
            if(isSuccess) {;
                //save drivinglicense info
                for (Car car : cars) {
                    // Licenses are stored only after a successful parse, and only for cars with a
                    // non-empty license id.
                    if(!TextUtils.isEmpty(car.getDrivingLicenseId())) {
                        DrivingLicense dl = car.getDrivingLicense();
                        
                        DrivingLicenseManager manager = new DrivingLicenseManager();
                        manager.addDrivingLicense(dl);
                    }
                }
            }
            callback.onCarsLoaded(cars, response.getMsg(), isSuccess);
            break;
        case RSP_NET:
        case RSP_TIMEOUT:
            callback.onCarsLoaded(cars, response.getMsg(), false);
            break;
        case RSP_TOKEN:
            callback.onTokenExpired();
            break;
        }
    }
}
