/*
 * Gives AppConfig its enabled flag from DebugConfig and its Application from AppContext.
 */
package com.drarinor.chinapost;

import android.app.Application;

import com.drarinor.applib.global.AppConfig;
import com.drarinor.chinapost.biz.util.config.DebugConfig;

class AppGlobalCallback implements AppConfig.Provider {

    final AppContext app;

    AppGlobalCallback(AppContext appContext) {
        this.app = appContext;
    }

    @Override
    public boolean isEnabled() {
        return DebugConfig.isDebugEnabled();
    }

    @Override
    public Application getApplication() {
        // Returns the static instance, not the stored app field, so the external Application is
        // returned when ExternalAppSetup reports external mode.
        return AppContext.getInstance();
    }
}
