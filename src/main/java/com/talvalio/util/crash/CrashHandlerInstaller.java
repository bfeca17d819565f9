/*
 * Constructs the handler first, so it captures the earlier default, and only then installs it for
 * all threads.
 */
package com.talvalio.util.crash;

public class CrashHandlerInstaller {

    public static void install() {
        CrashHandler crashHandler = new CrashHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }
}
