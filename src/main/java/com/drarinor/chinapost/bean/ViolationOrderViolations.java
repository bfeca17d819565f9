package com.drarinor.chinapost.bean;

import java.io.Serializable;

/**
 * 违章订单中的一条违章
 */
public class ViolationOrderViolations implements Serializable {

    private String location;
    private String occurTime;
    private String fine;//罚款金额
    private String cooperPoundage;//手续费
    private String realDegree;//实际扣分

    public String getLocation() {
        return location;
    }

    public String getOccurTime() {
        return occurTime;
    }

    public String getFine() {
        return fine;
    }

    public String getCooperPoundage() {
        return cooperPoundage;
    }

    public String getRealDegree() {
        return realDegree;
    }
}
