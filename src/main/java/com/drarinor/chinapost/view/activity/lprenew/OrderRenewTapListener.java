/*
 * Starts the same launch as OrderRenewClickListener: LaissezPasserRenewActivity for a result under
 * request code 211, with isFromLpOrderList set to true.
 */
package com.drarinor.chinapost.view.activity.lprenew;

import android.content.Intent;
import android.view.View;

class OrderRenewTapListener implements View.OnClickListener {
    final LpPreOrdersConfirmAcitvity activity;

    OrderRenewTapListener(LpPreOrdersConfirmAcitvity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, LaissezPasserRenewActivity.class);
        intent.putExtra("isFromLpOrderList", true);
        this.activity.startActivityForResult(intent, 211);
    }
}
