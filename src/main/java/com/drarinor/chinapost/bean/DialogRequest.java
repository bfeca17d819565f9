package com.drarinor.chinapost.bean;

/**
 * 一次显示等待框的请求
 */
public class DialogRequest {
    private final int id;
    private final boolean modal;
    private final String message;

    public DialogRequest(int id, boolean modal, String message) {
        this.id = id;
        this.modal = modal;
        this.message = message;
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }
}
