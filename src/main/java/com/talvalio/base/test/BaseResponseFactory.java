/*
 * Builds canned response strings for tests. Each query method serializes TestDataFactory data with
 * Gson and wraps it in an envelope whose code and message depend on the BaseResponseType passed
 * in. Keys and values are single-quoted.
 */
package com.talvalio.base.test;

import com.google.gson.Gson;

public class BaseResponseFactory {

    public static String violationResponse(BaseResponseType types) {
        // The body is a list of bare members, which successJson places inside the braces of data.
        String body = "'updateFlag':'1','searchTime':'2015-12-28 11:30:00',"
                + "'violationList':" + new Gson().toJson(TestDataFactory.createViolations());

        return buildResponse(types, body);
    }
    public static String queryHistoryResponse(BaseResponseType types){
        String body = new Gson().toJson(TestDataFactory.createOrders());
        return buildResponse(types, body);

    }

    public static String queryDetailResponse(BaseResponseType types){
        String body = new Gson().toJson(TestDataFactory.createCoupons());
        return buildResponse(types, body);

    }
    private static String buildResponse(BaseResponseType types,String body){
        String json = "";

        // A null type makes this switch throw NullPointerException; the default branch would
        // return an empty string.
        switch (types) {
            case SUCCESS:
                json = successJson(body);
                break;
            case NET_ERROR:
                json = networkErrorJson(body);
                break;
            case OTHER_ERROR:
                String msg = "自己自定义的错误信息";
                json = errorJson(body, msg);
                break;
            default:
                break;
        }
        return json;
    }


    public static String successJson(String bodyJson) {
        // The body goes between data's braces, so "'a':'1'" yields {'code': '1000','msg':
        // '','data': {'a':'1'}}.
        String json = "{'code': '1000',"
                + "'msg': '',"
                + "'data': {" + bodyJson + "}}";

        return json;
    }

    public static String networkErrorJson(String bodyJson) {
        // bodyJson is not used; data is always an empty object with code 900.
        return "{'code': '900',"
                + "'msg': '网络错误',"
                + "'data': {}}";
    }

    public static String errorJson(String bodyJson, String msg) {
        // msg is placed between single quotes as given; bodyJson is not used and data is empty,
        // with code 901.
        return "{'code': '901',"
                + "'msg': '" + msg + "',"
                + "'data': {}}";
    }

    public enum BaseResponseType {
        SUCCESS,
        NET_ERROR,
        OTHER_ERROR
    }
}
