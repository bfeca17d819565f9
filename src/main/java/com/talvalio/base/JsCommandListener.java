/*
 * Receives a function name and value from the page's script bridge and maps them onto fragment
 * actions, doing nothing once the referenced activity is gone or finishing. A value of "true"
 * matters only for the shake function, which lazily creates and starts the refresh helper. Any
 * other value, null included, posts the runnable matching the name to the UI thread, since those
 * runnables change views; unknown names are ignored.
 */
package com.talvalio.base;

import android.app.Activity;

import com.talvalio.common.manager.CarJavaScript;

class JsCommandListener implements CarJavaScript.FunctionNotExistedCallback {

    final BaseWebViewFragment fragment;

    JsCommandListener(BaseWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFunctionNotExisted(final String functionName, String value) {
        if (fragment.activityRef == null
                || fragment.activityRef.get() == null
                || fragment.activityRef.get().getActivity().isFinishing()) {
            return;
        }

        final Activity actLocal = fragment.activityRef.get().getActivity();

        if ("true".equals(value)) {
            if ("cxyShakeAndShake".equals(functionName)) {
                // The null check keeps repeated "true" calls from creating and starting a second
                // helper; DismissAdRunnable clears the field so a later call can create one again.
                if (fragment.refreshHelper == null) {
                    fragment.refreshHelper = fragment.activityRef.get().createRefreshHelper();
                    fragment.activityRef.get().refreshHelper.start();
                }
            }
        } else {
            if ("cxyClickBack".equals(functionName)) {
                actLocal.runOnUiThread(new BackClickRunnable(this));
            } else if ("cxyCustomizeTitleText".equals(functionName)) {
                actLocal.runOnUiThread(new SetPageTitleRunnable(this));
            } else if ("cxyControlTitleLayout".equals(functionName)) {
                actLocal.runOnUiThread(new ToggleTitleLayoutRunnable(this));
            } else if ("cxyShakeAndShake".equals(functionName)) {
                actLocal.runOnUiThread(new DismissAdRunnable(this));
            } else if ("cxyCustomizeTopRightButton".equals(functionName)) {
                actLocal.runOnUiThread(new ResetItemsRunnable(this));
            } else if ("cxyCustomizeBackText".equals(functionName)) {
                actLocal.runOnUiThread(new ClearTitleRunnable(this));
            }
        }
    }
}
