/*
 * On the keyboard's search action the soft input is hidden and the action is consumed; other
 * actions return false so default handling still runs. Filtering itself happens as the text
 * changes.
 */
package com.drarinor.chinapost.view.activity.address;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.drarinor.applib.util.AppInfoUtils;

class KeywordEditorActionListener implements TextView.OnEditorActionListener {

    final CityListActivity activity;

    KeywordEditorActionListener(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            AppInfoUtils.hideSoftInput(activity);
            return true;
        }
        return false;
    }
}
