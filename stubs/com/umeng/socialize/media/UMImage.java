/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry): a shared image.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, String url) {
    }
}
