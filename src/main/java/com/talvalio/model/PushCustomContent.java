package com.talvalio.model;

/**
 * 推送消息的自定义内容
 */
public class PushCustomContent {

    private String type;

    private String id;

    private String msgId;

    private String carNumber;

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getCarNumber() {
        return carNumber;
    }
}
