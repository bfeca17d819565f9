/*
 * Serializable holder for the driver-licence details that go with a violation order: licence id
 * and number, driver name, file number, phone, car and account ids, the licence's points score and
 * remaining score, and the order id that was generated. It has no logic beyond accessors.
 */
package com.drarinor.chinapost.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class's shape, and adding or
 * changing fields makes older serialized copies unreadable.
 */
public class ViolationOrderDL implements Serializable {

    /**
     * Nothing here assigns it; it stays 0 until setId is called.
     */
    private int id;//自增id
    private String jiaShiZhengId;//驾驶证id
    private String jiaShiZhengNum;//驾驶证number
    private String driverName;//驾驶证司机名字
    private String dangAnBianHao;//驾驶证档案编号
    private String cellphone;

    private String carId;
    private String accountId;
    /**
     * Both scores are kept as strings as received and nothing here checks that they are numbers;
     * they are null until set, like all the other string fields.
     */
    private String score;//驾驶证扣分
    private String remainScore;//驾驶证剩余扣分
    private String orderId;//生成的订单号OrderId


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getJiaShiZhengId() {
        return jiaShiZhengId;
    }

    public void setJiaShiZhengId(String jiaShiZhengId) {
        this.jiaShiZhengId = jiaShiZhengId;
    }


    public String getJiaShiZhengNum() {
        return jiaShiZhengNum;
    }

    public void setJiaShiZhengNum(String jiaShiZhengNum) {
        this.jiaShiZhengNum = jiaShiZhengNum;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }


    public String getDangAnBianHao() {
        return dangAnBianHao;
    }

    public void setDangAnBianHao(String dangAnBianHao) {
        this.dangAnBianHao = dangAnBianHao;
    }


    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }


    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }


    public String getRemainScore() {
        return remainScore;
    }

    public void setRemainScore(String remainScore) {
        this.remainScore = remainScore;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * The output includes the driver's name, licence number and phone number, so any logging of it
     * carries that personal data.
     */
    @Override
    public String toString() {
        return "ViolationOrderDL{" +
                "id=" + id +
                ", jiaShiZhengId='" + jiaShiZhengId + '\'' +
                ", jiaShiZhengNum='" + jiaShiZhengNum + '\'' +
                ", driverName='" + driverName + '\'' +
                ", dangAnBianHao='" + dangAnBianHao + '\'' +
                ", cellphone='" + cellphone + '\'' +
                ", carId='" + carId + '\'' +
                ", accountId='" + accountId + '\'' +
                ", score='" + score + '\'' +
                ", remainScore='" + remainScore + '\'' +
                ", orderId='" + orderId + '\'' +
                '}';
    }
}
