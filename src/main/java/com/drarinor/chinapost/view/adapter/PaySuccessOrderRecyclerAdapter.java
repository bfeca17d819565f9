/*
 * Feeds a RecyclerView with pay-success items, each shown through an OrderTitleViewHolder that
 * gets the context and a shared category when created and its item when bound. The constructor
 * sorts the given list in place by descending order id and keeps that same list. Every position
 * uses the same layout and holder type. PaySuccessItem is the generic row model with chainable
 * setters, an order id used for sorting and an optional order bean.
 */
package com.drarinor.chinapost.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarinor.chinapost.AppResources;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 支付完成后显示的订单列表
 */
public class PaySuccessOrderRecyclerAdapter extends RecyclerView.Adapter
            <OrderTitleViewHolder> {

    public static final String TAG = LpPreOrderAdapter.class.getSimpleName();
    /**
     * The caller's list itself, already sorted by the constructor and not copied.
     */
    List<PaySuccessItem> items ;
    private Context context;

    /**
     * The one category passed to every holder this adapter creates.
     */
    private final String category;

    /**
     * Sorting happens before the list is stored and reorders the caller's list; a null list throws
     * from Collections.sort.
     */
    public PaySuccessOrderRecyclerAdapter(Context context, String category, List<PaySuccessItem> items){
        this.context = context;
        //订单按照订单编号逆序排列
        Collections.sort(items, new OrderItemDescComparator());
        this.category = category;
        this.items = items;

    }

    @Override
    public OrderTitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(OrderTitleViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    /**
     * viewType is not used, so every row inflates the same layout; passing parent with false gives
     * the view its layout params from the parent while RecyclerView does the attaching.
     */
    public OrderTitleViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(AppResources.LayoutRes.epo_item_activity_order_pay_success_adapter1, parent, false);
        OrderTitleViewHolder titleHolder = new OrderTitleViewHolder(v);
        titleHolder.setContext(context);
        titleHolder.setOrderType(category);
        return titleHolder;
    }

    /**
     * Reads the item by position, so a recycled holder is rebound to whichever item now sits
     * there.
     */
    public void bindHolder(OrderTitleViewHolder holder, int position) {
        OrderTitleViewHolder orderTitleViewHolder = holder;
        final PaySuccessItem item = items.get(position);
        orderTitleViewHolder.bind(item);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** 按订单编号逆序排列*/
    private class OrderItemDescComparator implements Comparator{
        @Override
        public int compare(Object x1, Object x2) {
            return compareByOrderIdDesc((PaySuccessItem) x1, (PaySuccessItem) x2);
        }

        //逆序排列
        public int compareByOrderIdDesc(PaySuccessItem leftOrderItem, PaySuccessItem rightOrderItem){
            String leftLOrderId = leftOrderItem.getOrderId();
            String rightOrderId = rightOrderItem.getOrderId();
            // E.g. 20 and 100: 20 sorts first because the comparison is character by character,
            // not by numeric value.
            return rightOrderId.compareTo(leftLOrderId);
        }
    }

    /**
     * Fields default to empty strings, so sorting by order id works for items whose id was never
     * set; each setter returns this for chaining, typed as a raw PaySuccessItem.
     */
    public static class PaySuccessItem<T>{

        private String titleStart = "";
        private String titleMiddle = "";
        private String titleEnd = "";
        private String orderId = "";

        private T orderBean;

        private String note = "";

        public PaySuccessItem() {
            orderBean = null;
        }

        public String getTitleStart() {
            return titleStart;
        }

        public PaySuccessItem setTitleStart(String titleStart) {
            this.titleStart = titleStart;
            return this;
        }

        public String getTitleMiddle() {
            return titleMiddle;
        }

        public PaySuccessItem setTitleMiddle(String titleMiddle) {
            this.titleMiddle = titleMiddle;
            return this;
        }

        public String getTitleEnd() {
            return titleEnd;
        }

        public PaySuccessItem setTitleEnd(String titleEnd) {
            this.titleEnd = titleEnd;
            return this;
        }

        public String getOrderId() {
            return orderId;
        }

        public PaySuccessItem setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public T getOrderBean() {
            return orderBean;
        }

        public PaySuccessItem setOrderBean(T orderBean) {
            this.orderBean = orderBean;
            return this;
        }

        public String getNote() {
            return note;
        }

        public PaySuccessItem setNote(String note) {
            this.note = note;
            return this;
        }



        /**
         * Lists every field except note.
         */
        @Override
        public String toString() {
            return "OrderCompat4PaySuccess{" +
                    "titleStart='" + titleStart + '\'' +
                    ", titleMiddle='" + titleMiddle + '\'' +
                    ", titleEnd='" + titleEnd + '\'' +
                    ", orderId='" + orderId + '\'' +
                    ", orderBean=" + orderBean +
                    '}';
        }
    }

}
