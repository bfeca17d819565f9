/*
 * Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi, not served by any registry): a request to Alipay.
 */
package com.alipay.share.sdk.openapi;

public abstract class BaseReq {
    public String transaction;
}
