/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk): the answer WeChat gives back; errCode 0 is success,
 * -2 is cancelled by the user.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public static final int ERR_OK = 0;
    public static final int ERR_USER_CANCEL = -2;

    public int errCode;

    public BaseResp(int errCode) {
        this.errCode = errCode;
    }
}
