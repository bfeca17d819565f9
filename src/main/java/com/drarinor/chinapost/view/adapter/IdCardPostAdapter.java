/*
 * RecyclerView adapter that shows one ID card pre-order per row, all rows using one layout and an
 * IdCardPostViewHolder that copies the order's fields into its views. The list is kept by
 * reference, so the caller notifies the adapter after changing it.
 */
package com.drarinor.chinapost.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.drarinor.chinapost.R;
import com.drarinor.chinapost.bean.IdCardPostPreOrder;

import java.util.List;

public class IdCardPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<IdCardPostPreOrder> orders;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns an IdCardPostViewHolder for every
        // viewType.
        bindIdCardHolder((IdCardPostViewHolder) holder,position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createIdCardHolder(parent,viewType);
    }

    public IdCardPostAdapter(Context context,List<IdCardPostPreOrder> orders){
        this.context = context;
        this.orders = orders;
    }

    public IdCardPostViewHolder createIdCardHolder(ViewGroup parent, int viewType){
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving attachment to the RecyclerView.
        return new IdCardPostViewHolder(LayoutInflater.from(context).inflate(R.layout.epo_item_order_pay_confirm_id_card_post,parent,false));
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    public void bindIdCardHolder(IdCardPostViewHolder idCardPostViewHolder, int position){
        idCardPostViewHolder.bind(orders.get(position));
    }
}
