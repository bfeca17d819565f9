/*
 * Holds a numeric Android string resource identifier for the application name.
 */
package com.drarinor.cxystatistics;

public final class ResourceIds {

    public static final class StringResources {
        public static final int app_name = 2131100179;
    }
}
