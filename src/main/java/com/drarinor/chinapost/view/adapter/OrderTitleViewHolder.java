/*
 * Row holder for the pay-success order list: it shows a title, an order line and a detail link
 * that opens the order. setContext must be called before bind, because bind reads its strings
 * through the context; setOrderType supplies the type that the click listener sends.
 */
package com.drarinor.chinapost.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drarinor.chinapost.R;

class OrderTitleViewHolder extends RecyclerView.ViewHolder {
    private TextView titleText;
    private TextView contentText;
    private TextView detailView;
    Context context;
    String orderType;

    public OrderTitleViewHolder(View view){
        super(view);
        titleText = (TextView)view.findViewById(R.id.epo_tv_order_title);
        contentText = (TextView)view.findViewById(R.id.epo_tv_order);
        detailView = (TextView)view.findViewById(R.id.epo_tv_order_detail);
        // Installed once per holder; the order id it opens is read from this view's tag, which
        // bind updates, so a recycled holder opens the order it currently shows.
        detailView.setOnClickListener(new OrderDetailClickListener(this));
    }
    public void setContext(Context context){
        this.context = context;
    }

    public void bind(PaySuccessOrderRecyclerAdapter.PaySuccessItem item){

        titleText.setText(context.getString(R.string.epo_activity_order_pay_success_order_title, item.getTitleStart(), item.getTitleMiddle(), item.getTitleEnd()));
        contentText.setText(context.getString(R.string.epo_activity_order_pay_success_order, item.getOrderId()));
        detailView.setTag(item.getOrderId());
    }

    public void setOrderType(String orderType){
        this.orderType = orderType;
    }
}
