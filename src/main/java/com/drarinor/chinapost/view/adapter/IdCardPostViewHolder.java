/*
 * Holds the five text views of an ID card pre-order row, looked up once when the holder is
 * created, and bind fills them from one IdCardPostPreOrder. The address line is built from a
 * format string resource rather than set directly.
 */
package com.drarinor.chinapost.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drarinor.applib.util.AppInfoUtils;
import com.drarinor.chinapost.R;
import com.drarinor.chinapost.bean.IdCardPostPreOrder;

class IdCardPostViewHolder extends RecyclerView.ViewHolder {
    private TextView nameText;
    private TextView idNoText;
    private TextView emergencyContactText;
    private TextView emergencyTelText;
    private TextView addrText;

    public IdCardPostViewHolder(View view){
        super(view);
        nameText = (TextView)view.findViewById(R.id.epo_tv_id_card_name);
        idNoText = (TextView)view.findViewById(R.id.epo_tv_id_card_no);
        emergencyContactText = (TextView)view.findViewById(R.id.epo_tv_emergency_contact);
        emergencyTelText = (TextView)view.findViewById(R.id.epo_tv_emergency_contact_tel);
        addrText = (TextView)view.findViewById(R.id.epo_tv_addr);
    }
    public void bind(IdCardPostPreOrder order){
        nameText.setText(order.getIdCardName());
        idNoText.setText(order.getIdCardNo());
        emergencyContactText.setText(order.geteContactName());
        emergencyTelText.setText(order.geteContactTel());
        // The resource string's three format slots are filled in order with the recipient name,
        // telephone and full address; order.getAddr() must be non-null, since it is dereferenced
        // three times here.
        addrText.setText(String.format(AppInfoUtils.getString(R.string.epo_lp_order_addr),order.getAddr().getName(),order.getAddr().getTelephone(),order.getAddr().getFullAddress()));
    }
}
