/*
 * Carries a tag string plus two untyped payloads, message and callback, that receivers must cast
 * themselves.
 */
package com.talvalio.model;

public class MyEvent {

    private Object msgObj;//发送过来的参数
    private Object callbackObj;

    private String tagStr = "";

    public MyEvent() {

    }

    public MyEvent(String tagStr) {
        this.tagStr = tagStr;
    }

    public String getTagStr() {
        return tagStr;
    }

    /**
     * Returns this so the tag can be set in a chain, for example new MyEvent().setTagStr(tag).
     */
    public MyEvent setTagStr(String tagStr) {
        this.tagStr = tagStr;
        return this;
    }

    public Object getMsgObj() {
        return msgObj;
    }

    public void setMsgObj(Object msgObj) {
        this.msgObj = msgObj;
    }

    public Object getCallbackObj() {
        return callbackObj;
    }

    public void setCallbackObj(Object callbackObj) {
        this.callbackObj = callbackObj;
    }
}
