/*
 * Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi, not served by any registry): a shared message.
 */
package com.alipay.share.sdk.openapi;

import android.graphics.Bitmap;

public class APMediaMessage {
    public Object mediaObject;
    public String title;
    public String description;
    public String thumbUrl;

    public void setThumbImage(Bitmap bitmap) {
    }
}
