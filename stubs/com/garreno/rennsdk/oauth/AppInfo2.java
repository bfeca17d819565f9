/*
 * Stand-in for the Renren SDK's client information: the app's package name.
 */
package com.garreno.rennsdk.oauth;

import android.content.Context;

class AppInfo2 {

    private final Context context;

    private AppInfo2(Context context) {
        this.context = context;
    }

    static AppInfo2 getInstance(Context context) {
        return new AppInfo2(context);
    }

    String getClientInfo() {
        return context.getPackageName();
    }
}
