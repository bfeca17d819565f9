/*
 * Click handler for the renewal screen: an accepted click on the add button passes null to
 * fillFromLaissezPasser, and any accepted click closes the passer dialog if it is open.
 */
package com.drarinor.chinapost.view.activity.lprenew;

import android.view.View;

import com.drarinor.applib.util.AppInfoUtils;
import com.drarinor.chinapost.bean.LaissezPasser4Renew;
import com.drarinor.chinapost.res.IdRes;

class AddButtonListener implements View.OnClickListener {
    final LaissezPasserRenewActivity activity;

    AddButtonListener(LaissezPasserRenewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!AppInfoUtils.isFastDoubleClick()) {
            if (view.getId() == IdRes.epo_btn_add) {
                // The cast gives the null a static type, which decides the method if
                // fillFromLaissezPasser has several overloads.
                this.activity.fillFromLaissezPasser((LaissezPasser4Renew) null);
            }

            if (this.activity.laissezPasserDialog != null && this.activity.laissezPasserDialog.isShowing()) {
                this.activity.laissezPasserDialog.dismiss();
            }

        }
    }
}
