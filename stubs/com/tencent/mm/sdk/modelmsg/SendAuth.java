/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk): the sign-in (auth) request.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendAuth {
    public static class Req extends BaseReq {
        public String scope;
    }
}
