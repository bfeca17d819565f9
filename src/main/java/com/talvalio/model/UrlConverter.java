package com.talvalio.model;

/**
 * app 链接解析的结果
 */
public class UrlConverter {

    public String scheme;

    public String host;

    public String token;

    public String activityCode;

    public String paramA;

    public String paramB;
}
