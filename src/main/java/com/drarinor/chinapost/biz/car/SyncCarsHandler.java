/*
 * Routes a car-sync network response to the matching SyncCallback method by its response code,
 * parsing the returned data into car conditions when the code reports success.
 */
package com.drarinor.chinapost.biz.car;

import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.CarCondition;
import com.drarinor.chinapost.biz.net.netManager.CarNetManager;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;

import java.util.ArrayList;

class SyncCarsHandler extends EmptyCallback {
    final CarBusiness business;
    final CarBusiness.SyncCallback callback;

    SyncCarsHandler(CarBusiness business, CarBusiness.SyncCallback callback) {
        this.business = business;
        this.callback = callback;
    }

    @Override
    public void onFailure(BaseResponse response) {
        // Any code other than the three cases below matches no branch, so no callback method runs
        // for it.
        switch (response.getCode()) {
        case RSP_OK:
            ArrayList<CarCondition> list = new ArrayList<CarCondition>();
            // Parsing finishes before onSuccess is called.
            new CarNetManager().parseCarConditionList(response.getData(), list);
            callback.onSuccess();
            break;
        case RSP_TIMEOUT:
            callback.onTimeout();
            break;
        case RSP_TOKEN:
            callback.onTokenExpired();
            break;
        }
    }

}
