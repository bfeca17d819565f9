/*
 * Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi, not served by any registry): Alipay's answer; 0 success, -2 cancelled.
 */
package com.alipay.share.sdk.openapi;

public class BaseResp {
    public int errCode;

    public BaseResp(int errCode) {
        this.errCode = errCode;
    }
}
