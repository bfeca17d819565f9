package com.talvalio.tencent.model;

import java.io.Serializable;

/**
 * QQ或微信授权得到的第三方用户
 */
public class QQOrWeUser implements Serializable {
    private final String thridId;
    public final String authType;
    private final String headUrl;
    private final String nikeName;

    public QQOrWeUser(String thridId, String authType, String headUrl, String nikeName) {
        this.thridId = thridId;
        this.authType = authType;
        this.headUrl = headUrl;
        this.nikeName = nikeName;
    }

    public String getThridId() {
        return thridId;
    }

    public String getAuthType() {
        return authType;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getNikeName() {
        return nikeName;
    }
}
