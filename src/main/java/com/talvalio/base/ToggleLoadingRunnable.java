/*
 * Shows the fragment's title bar when action is exactly "show" and hides it for any other value,
 * null included, since equals is called on the literal.
 */
package com.talvalio.base;

class ToggleLoadingRunnable implements Runnable {

            final BaseWebViewFragment fragment;
            final String action;

            ToggleLoadingRunnable(BaseWebViewFragment fragment, String action){
                this.fragment = fragment;
                this.action = action;
            }

            @Override
            public void run() {
                if ("show".equals(action)) {
                    fragment.setTitleBarVisible(true);
                } else {
                    fragment.setTitleBarVisible(false);
                }
            }
        }
