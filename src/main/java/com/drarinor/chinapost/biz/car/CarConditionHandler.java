/*
 * On RSP_OK, parses the car-condition reply requested by CarBusiness.loadCarConditionsFromNet and
 * stores it through CarBusiness.saveCarConditions; other codes are ignored.
 */
package com.drarinor.chinapost.biz.car;

import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.CarCondition;
import com.drarinor.chinapost.biz.net.netManager.CarNetManager;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;

import java.util.ArrayList;

class CarConditionHandler extends EmptyCallback {
    final CarBusiness business;

    CarConditionHandler(CarBusiness business) {
        this.business = business;
    }

    @Override
    public void onFailure(BaseResponse response) {
        switch (response.getCode()) {
        case RSP_OK:
            ArrayList<CarCondition> list = new ArrayList<CarCondition>();
            new CarNetManager().parseCarConditionList(response.getData(), list);
            // An empty parse result leaves the stored conditions in place instead of replacing
            // them with nothing.
            if (list.size() > 0) {
                business.saveCarConditions(list);
            }
            break;
        }
    }

}
