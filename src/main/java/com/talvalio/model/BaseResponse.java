package com.talvalio.model;

import java.util.Map;

/**
 * 网关返回的基本数据：code（1000 成功）、msg、data
 */
public class BaseResponse {

    private String code;

    private String msg;

    private Map<String, Object> data;

    public String getCode() {
        return code;
    }

    public BaseResponse setCode(String code) {
        this.code = code;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map data) {
        this.data = data;
    }
}
