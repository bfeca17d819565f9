/*
 * Passes a click on a law tab's child view up to its parent ViewGroup through performClick,
 * letting the parent handle it.
 */
package com.talvalio.ui.activity;

import android.view.View;
import android.view.ViewGroup;

/**
 * 法规活动标签点击转发器
 */
class TabClickForwarder implements View.OnClickListener {

    final LawListActivity activity;

    TabClickForwarder(LawListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((ViewGroup) v.getParent()).performClick();
    }
}
