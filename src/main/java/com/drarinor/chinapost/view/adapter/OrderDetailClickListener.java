/*
 * Opens OrderDetailActivity for the order whose id is stored as the clicked view's tag, passing
 * the pay-success path code and the holder's order type, then finishes the current activity. The
 * holder's context must be set and must be an Activity.
 */
package com.drarinor.chinapost.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.drarinor.chinapost.biz.orderbiz.OrderBiz;
import com.drarinor.chinapost.view.activity.order.OrderDetailActivity;

class OrderDetailClickListener implements View.OnClickListener {
    final OrderTitleViewHolder holder;

    OrderDetailClickListener(OrderTitleViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("path", OrderBiz.OrderPath.PAY_SUCCESS.getCode());
        // The tag is set to the order id in OrderTitleViewHolder.bind and must be a String.
        String orderId = (String) v.getTag();
        intent.putExtra("orderType", holder.orderType);
        intent.putExtra("orderId", orderId);
        intent.setClass(holder.context, OrderDetailActivity.class);
        holder.context.startActivity(intent);
        ((Activity) holder.context).finish();
    }
}
