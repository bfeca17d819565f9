package com.drarinor.chinapost.bean;

import java.io.Serializable;

/**
 * 违章订单中的车辆
 */
public class ViolationOrderCar implements Serializable {

    private String carNumber;

    public String getCarNumber() {
        return carNumber;
    }
}
