package com.talvalio.model;

/**
 * 选优惠券时提交的违章
 */
public class SelectCouponsTempViolation {

    public String violationId;

    public String backendId;

    public String cityId;

    public String degree;

    public String fine;

    public String cooperPoundage;

    public String violationCode;
}
