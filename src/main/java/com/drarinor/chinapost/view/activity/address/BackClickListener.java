/*
 * Back button handler for the city list: hides the soft keyboard using the clicked view's window
 * token, then closes the activity.
 */
package com.drarinor.chinapost.view.activity.address;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class BackClickListener implements View.OnClickListener {

    final CityListActivity activity;

    BackClickListener(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        activity.finish();
    }
}
