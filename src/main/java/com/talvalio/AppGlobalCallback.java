/*
 * Adapts MainApplication to the AppConfig provider interface, answering each query from
 * MainApplication's static debugMode and instance fields rather than from the app passed to the
 * constructor.
 */
package com.talvalio;

import android.app.Application;

import com.drarinor.applib.global.AppConfig;

class AppGlobalCallback implements AppConfig.Provider {

    final MainApplication app;

    AppGlobalCallback(MainApplication _app) {
        app = _app;
    }

    @Override
    public boolean isEnabled() {
        return MainApplication.debugMode;
    }

    @Override
    public Application getApplication() {
        return MainApplication.instance;
    }
}
