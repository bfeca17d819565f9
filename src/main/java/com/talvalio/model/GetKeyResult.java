package com.talvalio.model;

/**
 * 网关密钥的获取结果
 */
public class GetKeyResult {

    private boolean success;

    private String key;

    private String version;

    public boolean isSuccess() {
        return success;
    }

    public String getKey() {
        return key;
    }

    public String getVersion() {
        return version;
    }
}
