/*
 * Click handler for the car-limit screen: the back button finishes the activity, and any other
 * view id is ignored.
 */
package com.talvalio.ui.activity;

import android.view.View;

import com.talvalio.R;

class BackClickListener implements View.OnClickListener {
    final CarLimitActivity activity;

    BackClickListener(CarLimitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                activity.finish();
                break;

            default:
                break;
        }
    }
}
