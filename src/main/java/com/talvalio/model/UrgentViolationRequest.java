package com.talvalio.model;

/**
 * 申请加急的违章
 */
public class UrgentViolationRequest {

    public String violationId;

    public String backendId;

    public String cityId;

    public String realDegree;

    public String violationCode;
}
