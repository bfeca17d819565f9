/*
 * Opens LaissezPasserRenewActivity for a result under request code 211, with the extra
 * isFromLpOrderList set to true so the renewal screen can read that flag.
 */
package com.drarinor.chinapost.view.activity.lprenew;

import android.content.Intent;
import android.view.View;

class OrderRenewClickListener implements View.OnClickListener {
    final LpPreOrdersConfirmAcitvity activity;

    OrderRenewClickListener(LpPreOrdersConfirmAcitvity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, LaissezPasserRenewActivity.class);
        intent.putExtra("isFromLpOrderList", true);
        this.activity.startActivityForResult(intent, 211);
    }
}
