/*
 * Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi, not served by any registry): a shared web page.
 */
package com.alipay.share.sdk.openapi;

public class APWebPageObject {
    public String webpageUrl;
}
