/*
 * Listener with a start notice and a separate callback that delivers a Bitmap.
 */
package com.drarinor.chinapost.view.callback;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onStart();

    void onBitmap(Bitmap bitmap);
}
