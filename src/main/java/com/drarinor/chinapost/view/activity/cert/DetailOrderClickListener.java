package com.drarinor.chinapost.view.activity.cert;

import android.content.Intent;
import android.view.View;

import com.drarinor.chinapost.view.activity.order.LpOrderDetailActivity;

/**
 * 点击订单记录：打开订单详情
 */
class DetailOrderClickListener implements View.OnClickListener {

    final LaissezPasserDetailActivity.OrderRecordViewHolder holder;
    final LaissezPasserDetailActivity activity;

    DetailOrderClickListener(LaissezPasserDetailActivity.OrderRecordViewHolder holder, LaissezPasserDetailActivity activity) {
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        if (position >= 0) {
            Intent intent = new Intent(activity, LpOrderDetailActivity.class);
            intent.putExtra("orderId", activity.orderRecords.get(position).getOrderId());
            activity.startActivity(intent);
        }
    }
}
