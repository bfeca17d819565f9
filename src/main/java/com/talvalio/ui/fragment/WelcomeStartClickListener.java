/*
 * On a start tap, stores true under function_scroller_played through SPManager for the fragment's
 * activity, then calls enterMainActivity. The flag is written before the switch that finishes the
 * host activity.
 */
package com.talvalio.ui.fragment;

import android.view.View;

import com.talvalio.common.manager.SPManager;

class WelcomeStartClickListener implements View.OnClickListener {
    final WelcomeFragment fragment;

    WelcomeStartClickListener(WelcomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        SPManager.putBoolean(fragment.getActivity(), "function_scroller_played", true);
        fragment.enterMainActivity();
    }
}
