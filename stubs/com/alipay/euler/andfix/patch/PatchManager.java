/*
 * Stand-in for AndFix's PatchManager (com.alipay.euler.andfix, not served by any registry): there is no hot-fix
 * here; it keeps the calls and patches no method.
 */
package com.alipay.euler.andfix.patch;

import android.content.Context;

import java.io.IOException;

public class PatchManager {
    public PatchManager(Context context) {
    }

    public void init(String appVersion) {
    }

    public void loadPatch() {
    }

    public void addPatch(String path) throws IOException {
    }
}
