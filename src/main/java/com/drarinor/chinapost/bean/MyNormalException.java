/*
 * Extends NormalException with an optional ProtocolCode. Only the constructor taking an error
 * message and a ProtocolCode sets it. Every other constructor passes its arguments straight to the
 * matching NormalException constructor and leaves protocolCode null, which toString then prints as
 * null after the parent's text.
 */
package com.drarinor.chinapost.bean;

import com.drarinor.applib.global.NormalException;
import com.drarinor.chinapost.biz.net.protocol.ProtocolCode;

/**
 * 自定义异常消息
 */

public class MyNormalException extends NormalException {

    private static final long serialVersionUID = 2627609885721374138L;
    private ProtocolCode protocolCode;

    /**
     * 自定义Exception
     */
    public MyNormalException(String errCode, String errMsg, Throwable cause) {
        super(errCode, errMsg, cause);
    }

    public MyNormalException(String errCode, String errMsg) {
        super(errCode, errMsg);
    }

    public MyNormalException(String errMsg, ProtocolCode protocolCode) {
        super(errMsg);
        this.protocolCode = protocolCode;
    }

    public MyNormalException(String errMsg, Throwable cause) {
        super(errMsg, cause);
    }

    public MyNormalException(String errMsg) {
        super(errMsg);
    }

    @Override
    public String toString() {
        return super.toString() + ", protocolCode=" + protocolCode;
    }
}
