package com.talvalio.model.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 订单的车辆
 */
@DatabaseTable(tableName = "OrderCar")
public class OrderCar {

    @DatabaseField(columnName = "order_id") private String orderId;

    @DatabaseField(columnName = "car_id") private String carId;

    @DatabaseField(columnName = "car_number") private String carNumber;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }
}
