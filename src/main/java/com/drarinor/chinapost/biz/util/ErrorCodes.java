/*
 * String constants for error codes 10000 through 10007; the class extends EventBusUtil, so it also
 * carries that class's members.
 */
package com.drarinor.chinapost.biz.util;

import com.drarinor.applib.util.EventBusUtil;

public class ErrorCodes extends EventBusUtil {

    public static final String errorCode10000 = "10000";
    public static final String errorCode10001 = "10001";
    public static final String errorCode10002 = "10002";
    public static final String errorCode10003 = "10003";
    public static final String errorCode10004 = "10004";
    public static final String errorCode10005 = "10005";
    public static final String errorCode10006 = "10006";
    /**
     * Has the same value as errorCode10006, so a code compared against either constant matches
     * both.
     */
    public static final String errorCode10006Alias = "10006";
    public static final String errorCode10007 = "10007";

}
