package com.talvalio.model;

/**
 * 违章的加急信息
 */
public class UrgentViolationResponse {
}
