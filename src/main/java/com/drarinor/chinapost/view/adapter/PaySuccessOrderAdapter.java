/*
 * Shows orders after payment, each row giving the order type, the name from the order's lp object
 * and a formatted order id, plus a detail button. setOrders sorts incoming orders by order id in
 * descending string order before storing them. Tapping detail opens LpOrderDetailActivity for that
 * order with the pay-success path code and finishes the current screen, so the context has to be
 * an Activity.
 */
package com.drarinor.chinapost.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarinor.chinapost.AppResources;
import com.drarinor.chinapost.bean.LpPreOrder;
import com.drarinor.chinapost.biz.orderbiz.OrderBiz;
import com.drarinor.chinapost.view.activity.order.LpOrderDetailActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PaySuccessOrderAdapter extends BaseAdapter {

    public static final String TAG = LpPreOrderAdapter.class.getSimpleName();
    private List<LpPreOrder> orders = new ArrayList<>();
    private Context context;

    public Object getItem(int i) {
        return getOrder(i);
    }

    public PaySuccessOrderAdapter(Context context){
        this.context = context;
    }

    /**
     * Sorts the caller's list in place with OrderIdComparator and then copies it into the internal
     * list; e.g. ids B2, A9, B10 end up as B2, B10, A9. A null argument leaves an empty list.
     */
    public void setOrders(List<LpPreOrder> orders){
        this.orders.clear();
        if(orders != null){
            Collections.sort(orders, new OrderIdComparator());
            this.orders.addAll(orders);
        }else {
            this.orders = new ArrayList<>();
        }
    }

    /**
     * Returns the live internal list.
     */
    public List<LpPreOrder> getOrders(){
        return orders;
    }

    public int getCount() {
        return orders.size();
    }

    public LpPreOrder getOrder(int i){
        return orders.get(i);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        PaySuccessOrderViewHolder viewHolder;
        if (null == rowView) {
            rowView = LayoutInflater.from(context).inflate(AppResources.LayoutRes.epo_item_activity_order_pay_success_adapter, null);
            viewHolder = new PaySuccessOrderViewHolder(rowView);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (PaySuccessOrderViewHolder) rowView.getTag();
        }

        // Each order's lp object has to be non-null, since its name is read without a check.
        LpPreOrder order = orders.get(position);
        String orderLpType = order.getOrderType();
        String orderLpName = order.getLp().getName();
        String orderId = order.getOrderId();
        // The raw id is replaced by the formatted resource string before display.
        orderId = context.getString(AppResources.StringRes2.epo_activity_order_pay_success_order, orderId);

        viewHolder.orderTypeText.setText(orderLpType);
        viewHolder.lpNameText.setText(orderLpName);
        viewHolder.orderIdText.setText(orderId);

        // The listener holds the order object rather than the position, so it opens the order this
        // row showed when it was bound.
        OrderClickListener itemListener = new OrderClickListener(order);
        viewHolder.detailButton.setOnClickListener(itemListener);

        return rowView;
    }

    private class OrderClickListener implements View.OnClickListener{

        LpPreOrder order;

        public OrderClickListener(LpPreOrder order){
            this.order = order;
        }

        /**
         * Only the detail button is given this listener, and the id check ignores any other view.
         */
        public void onClick(View view) {
            int id = view.getId();
            if(id == AppResources.IdRes.epo_tv_order_detail){
                openOrderDetail();
            }
        }

        /**
         * Passes the pay-success path code and the order id to the detail screen, then finishes
         * the current activity, which requires the context to be an Activity.
         */
        private void openOrderDetail() {
            Intent intent = new Intent();
            intent.putExtra("path", OrderBiz.OrderPath.PAY_SUCCESS.getCode());
            intent.putExtra("orderId",order.getOrderId());
            intent.setClass(context, LpOrderDetailActivity.class);
            context.startActivity(intent);
            ((Activity)context).finish();
        }

    }

    /**
     * Compares right against left with String.compareTo, giving descending lexicographic order by
     * order id; a null id would throw.
     */
    private class OrderIdComparator implements Comparator{
        @Override
        public int compare(Object x1, Object x2) {
            return compareOrderIds((LpPreOrder)x1, (LpPreOrder)x2);
        }

        public int compareOrderIds(LpPreOrder leftOrder,LpPreOrder rightOrder){
            String leftOrderId = leftOrder.getOrderId();
            String rightOrderId = rightOrder.getOrderId();
            return rightOrderId.compareTo(leftOrderId);
        }
    }

    class PaySuccessOrderViewHolder {

        private TextView orderTypeText;
        private TextView lpNameText;
        private TextView orderIdText;
        private TextView detailButton;

        PaySuccessOrderViewHolder(View convertView) {
            orderTypeText = (TextView) convertView.findViewById(AppResources.IdRes.epo_tv_lp);
            lpNameText = (TextView) convertView.findViewById(AppResources.IdRes.epo_tv_name);
            orderIdText = (TextView) convertView.findViewById(AppResources.IdRes.epo_tv_order);
            detailButton = (TextView) convertView.findViewById(AppResources.IdRes.epo_tv_order_detail);
        }
    }

}
