/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk, not served by any registry): the base of the requests
 * sent to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
