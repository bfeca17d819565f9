/*
 * Carries a reply message and a map of named data values, both starting as empty rather than null;
 * toString joins them for logging.
 */
package com.drarinor.chinapost.bean;

import java.util.HashMap;
import java.util.Map;

public class BaseResponse2 {
    private String msg = "";
    private Map<String, Object> data = new HashMap<>();

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Map<String, Object> getData() {
        return data;
    }

    /**
     * The given map is kept as is rather than copied, so a null argument leaves getData returning
     * null.
     */
    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BaseResponse [ msg=" + msg + ", data=" + data + "]";
    }


}
