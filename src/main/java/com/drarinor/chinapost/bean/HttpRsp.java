/*
 * Holds one HTTP response body and its integer code; an unset response reads as an empty body with
 * code 0.
 */
package com.drarinor.chinapost.bean;

public class HttpRsp {
    private String data = "";
    private int code = 0;

    public String getData() {
	return data;
    }

    public void setData(String data) {
	this.data = data;
    }

    public int getCode() {
	return code;
    }

    public void setCode(int code) {
	this.code = code;
    }

    @Override
    public String toString() {
	return "HttpRsp [data="+data+", code="+code+"]";
    }
}
