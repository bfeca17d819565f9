/*
 * Keeps the Application in a static field set by the constructor and registers AppGlobalCallback
 * with AppConfig in onCreate. getInstance returns ExternalAppSetup.application instead whenever
 * ExternalAppSetup.isExternal() is true.
 */
package com.drarinor.chinapost;

import android.app.Application;

import com.drarinor.applib.global.AppConfig;
import com.drarinor.chinapost.biz.util.ExternalAppSetup;

public class AppContext extends Application {

    private static AppContext instance;

    public AppContext() {
        // Set in the constructor, so it is already filled before onCreate runs.
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.setProvider(new AppGlobalCallback(this));
    }

    public static Application getInstance() {
        return ExternalAppSetup.isExternal() ? ExternalAppSetup.application : instance;
    }

}
