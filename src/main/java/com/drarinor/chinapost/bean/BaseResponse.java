package com.drarinor.chinapost.bean;

import com.drarinor.chinapost.biz.net.protocol.ProtocolCode;

import java.util.HashMap;
import java.util.Map;

/**
 * 网关应答：结果码、提示信息、数据
 */
public class BaseResponse {
    private ProtocolCode code = ProtocolCode.RSP_TIMEOUT;
    private String msg = "";
    private Map<String, Object> data = new HashMap<>();

    public ProtocolCode getCode() {
        return code;
    }

    public void setCode(ProtocolCode code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public BaseResponse setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BaseResponse [code=" + code + ", msg=" + msg + ", data=" + data + "]";
    }
}
