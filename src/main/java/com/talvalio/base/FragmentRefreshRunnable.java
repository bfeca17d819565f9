/*
 * Takes the object in the fragment's activityRef, casts it to a support-library Fragment and opens
 * the photo picker for it through WebviewManager.
 */
package com.talvalio.base;

import android.support.v4.app.Fragment;

import com.talvalio.common.manager.WebviewManager;

class FragmentRefreshRunnable implements Runnable {

            final BaseWebViewFragment fragment;

            FragmentRefreshRunnable(BaseWebViewFragment fragment){
                this.fragment = fragment;
            }

            @Override
            public void run() {
                Fragment f = (Fragment) fragment.activityRef.get();
                WebviewManager.openPhotoPicker(f);

            }
        }
