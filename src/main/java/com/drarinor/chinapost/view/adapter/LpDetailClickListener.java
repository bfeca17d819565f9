/*
 * Opens the detail screen for one pre-order: it asks the adapter to build an LpOrderDetail from
 * the order, passes it as the "order" extra with "isUnpay" set to true, and starts the activity
 * for result with request code 211. The adapter's context must be an Activity, or the cast throws
 * ClassCastException.
 */
package com.drarinor.chinapost.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.drarinor.chinapost.bean.LpOrderDetail;
import com.drarinor.chinapost.bean.LpPreOrder;
import com.drarinor.chinapost.view.activity.LpHandleDetailActivity;

class LpDetailClickListener implements View.OnClickListener {
    final LpPreOrder order;
    final LpPreOrderAdapter adapter;

    LpDetailClickListener(LpPreOrderAdapter adapter, LpPreOrder order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        LpOrderDetail detail = adapter.buildOrderDetail(order);
        Intent i = new Intent(adapter.context, LpHandleDetailActivity.class);
        i.putExtra("order", detail);
        i.putExtra("isUnpay",true);
        ((Activity) adapter.context).startActivityForResult(i,211);
    }
}
