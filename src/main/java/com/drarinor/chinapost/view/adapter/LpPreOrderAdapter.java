/*
 * Lists lp pre-orders in an ExpandedListView and turns a tapped order into an LpOrderDetail for
 * the detail screen. setOrders copies a new set of orders into the adapter's own list, and getView
 * binds each row through a cached holder, showing the hk and mo renewal sections only when they
 * are selected. Each row's lp area gets an LpDetailClickListener, which calls buildOrderDetail on
 * click. notifyDataSetChanged resizes the list view after the base adapter updates, so callers
 * call it after setOrders.
 */
package com.drarinor.chinapost.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarinor.chinapost.R;
import com.drarinor.chinapost.bean.DeliveryAddress;
import com.drarinor.chinapost.bean.LaissezPasser;
import com.drarinor.chinapost.bean.LpOrderDetail;
import com.drarinor.chinapost.bean.LpOrderLpDetail;
import com.drarinor.chinapost.bean.LpPreOrder;
import com.drarinor.chinapost.bean.RenewTimesOderBean;
import com.drarinor.chinapost.biz.document.LaissezPasserBiz;
import com.drarinor.chinapost.view.custom.ExpandedListView;
import com.drarinor.applib.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class LpPreOrderAdapter extends BaseAdapter {
    public static final String TAG = LpPreOrderAdapter.class.getSimpleName();

    /**
     * The adapter owns this list; setOrders changes its contents instead of adopting the caller's
     * list.
     */
    private List<LpPreOrder> orders = new ArrayList<>();

    /**
     * Package-visible so LpDetailClickListener can build its Intent from it and start the activity
     * through it.
     */
    Context context;
    private ExpandedListView listView;
    @Override
    public Object getItem(int position) {
        return getOrder(position);
    }

    public LpPreOrderAdapter(Context context, ExpandedListView listView){
        this.context = context;
        this.listView = listView;
    }

    public void setOrders(List<LpPreOrder> orders){
        // Elements are copied in, so later edits to the caller's list do not reach the adapter,
        // and a null argument leaves an empty list. Nothing is redrawn here; callers call
        // notifyDataSetChanged afterwards.
        this.orders.clear();
        if(orders != null) {
            this.orders.addAll(orders);
        }else{
            this.orders = new ArrayList<>();
        }
    }

    public List<LpPreOrder> getOrders(){
        // Returns the live internal list, so changes made through it affect the rows after the
        // next notify.
        return orders;
    }

    @Override
    public int getCount() {
        return orders.size();
    }


    public LpPreOrder getOrder(int position){
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LpPreOrderViewHolder lpPreOrderViewHolder;
        // Rows are recycled: a row is inflated and its holder stored in the tag only on first use,
        // and later binds read the holder back from the tag.
        if(convertView == null){
           convertView = LayoutInflater.from(context).inflate(R.layout.epo_item_activity_order_confirm_adapter,null);
            lpPreOrderViewHolder = new LpPreOrderViewHolder(convertView);
            convertView.setTag(lpPreOrderViewHolder);
        }else{
            lpPreOrderViewHolder = (LpPreOrderViewHolder) convertView.getTag();
        }
        // The order and its lp, address and order info must all be non-null, as each is
        // dereferenced below without a check.
        LpPreOrder order = orders.get(position);
        LaissezPasser lp = order.getLp();
        DeliveryAddress addr = order.getAddr();
        RenewTimesOderBean orderInfo =order.getOrderInfo();
        String orderType = order.getOrderType();

        String name = lp.getName();
        boolean isNeedInvoice = order.isNeedInvoice();
        // Each fee is divided by 100 before it is put into the money format string.
        String serviceExpend = String.valueOf(orderInfo.getServiceFee()/100);
        String total = String.valueOf(orderInfo.getTotalFee()/100);
        String deliveryNameTxt = context.getString(R.string.epo_activity_order_confirm_delivery, addr.getName(), addr.getTelephone());
        String addrTxt = addr.getFullAddress();
        String hkRenewTimesInfo = orderInfo.getHkRenewTimesInfo();
        String moRenewTimesInfo = orderInfo.getMoRenewTimesInfo();
        String HkRenewFee = String.valueOf(orderInfo.getHkRenewFee() / 100);
        String moRenewFee = String.valueOf(orderInfo.getMoRenewFee() / 100);


        // Both branches set visibility because a recycled row may still show a section from the
        // order it displayed before.
        if (orderInfo.isHkSelected()) {
            lpPreOrderViewHolder.hkLayout.setVisibility(View.VISIBLE);
            String hkTxt = context.getString(R.string.epo_money_format, HkRenewFee);
            lpPreOrderViewHolder.hkInfoText.setText(hkRenewTimesInfo);
            lpPreOrderViewHolder.hkFeeText.setText(hkTxt);
        } else {
            lpPreOrderViewHolder.hkLayout.setVisibility(View.GONE);
        }
        if (orderInfo.isMoSelected()) {
            lpPreOrderViewHolder.moLayout.setVisibility(View.VISIBLE);
            String moTxt = context.getString(R.string.epo_money_format, moRenewFee);
            lpPreOrderViewHolder.moInfoText.setText(moRenewTimesInfo);
            lpPreOrderViewHolder.moFeeText.setText(moTxt);
        } else {
            lpPreOrderViewHolder.moLayout.setVisibility(View.GONE);
        }

        // Set both ways for the same reason as the hk and mo sections.
        if (isNeedInvoice) {
            lpPreOrderViewHolder.invoiceText.setVisibility(View.VISIBLE);
        } else {
            lpPreOrderViewHolder.invoiceText.setVisibility(View.GONE);
        }

        String totalTxt = context.getString(R.string.epo_money_format, total);
        String serviceExpendTxt = context.getString(R.string.epo_money_format, serviceExpend);

        lpPreOrderViewHolder.lpText.setText(orderType);
        lpPreOrderViewHolder.nameText.setText(name);
        lpPreOrderViewHolder.serviceFeeText.setText(serviceExpendTxt);
        lpPreOrderViewHolder.totalText.setText(totalTxt);
        lpPreOrderViewHolder.deliveryNameText.setText(deliveryNameTxt);
        lpPreOrderViewHolder.deliveryAddrText.setText(addrTxt);

        // A new listener on each bind, so a tap opens the order now shown in this row rather than
        // the one a recycled row held before.
        lpPreOrderViewHolder.lpLayout.setOnClickListener(new LpDetailClickListener(this,order));
        return convertView;
    }


    /**
     * Copies the pre-order into the form the detail screen reads: lp identity fields go into an
     * LpOrderLpDetail, and applicant, org and renewal choices go into the LpOrderDetail. The
     * personal address and org city address are copied only when present. The hk and mo fields are
     * set only for selected sections; otherwise the detail keeps whatever a new LpOrderDetail
     * starts with.
     */
    public LpOrderDetail buildOrderDetail(LpPreOrder order){
        LpOrderDetail detail = new LpOrderDetail();
        LpOrderLpDetail lpDetail = new LpOrderLpDetail();
        LaissezPasser lp = order.getLp();
        lpDetail.setBirthday(lp.getBirthday());
        lpDetail.setLaissezPasserNo(lp.getLaissezPasserNo());
        lpDetail.setLaissezPasserVld(lp.getLaissezPasserVld());
        lpDetail.setName(lp.getName());
        lpDetail.setHousehold(lp.getHouseholdName());

        detail.setLpRenewTypeName(order.getOrderType());
        detail.setLpRenewType(order.getOrderTypeId());
        detail.setPersonalInfoSpouse(order.getSpouseName());
        detail.setPersonalInfoPhone(order.getTel());
        if(order.getPersonAddr() != null) {
            detail.setPersonalInfoAddr(order.getPersonAddr().getFullAddress());
        }
        detail.setPersonalInfoId(order.getIdCardNo());

        detail.setOrgNbr(order.getOrgName());

        if(order.getOrgCity() != null){
            detail.setOrgNbrAddr(String.valueOf(LaissezPasserBiz.formatHouseholdAddress(order.getOrgCity())));
        }

        detail.setOrgNbrNo(order.getOrgCode());

        RenewTimesOderBean orderInfo = order.getOrderInfo();
        boolean HkSelected = orderInfo.isHkSelected();
        boolean MoSelected = orderInfo.isMoSelected();

        if(HkSelected){
            detail.setHkSelected(true);
            detail.setHkTimesName(orderInfo.getHkTimesName());
            detail.setHkTimes(orderInfo.getHkTimes());
        }
        if(MoSelected){
            detail.setMoSelected(true);
            detail.setMoTimesName(orderInfo.getMoTimesName());
            detail.setMoTimes(orderInfo.getMoTimes());
        }
        // The service fee is copied as stored, whereas getView divides it by 100 for display.
        detail.setServiceFee(orderInfo.getServiceFee());

        detail.setOrderLp(lpDetail);
        return detail;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Runs after the base notification so the height is set from the updated data.
        DensityUtil.setListViewHeight(listView);

    }

     /**
      * Caches the row's views so getView skips repeated findViewById calls; hkLayout and moLayout
      * are shown or hidden, and lpLayout gets the click listener, on each bind.
      */
     class LpPreOrderViewHolder{
        private TextView lpText;
        private TextView nameText;
        private TextView serviceFeeText;
        private TextView totalText;
        private TextView deliveryNameText;
        private TextView deliveryAddrText;
        private TextView hkFeeText;
        private TextView hkInfoText;
        private TextView moInfoText;
        private TextView moFeeText;
        private TextView invoiceText;

         RelativeLayout hkLayout;
         RelativeLayout moLayout;

         RelativeLayout lpLayout;

        LpPreOrderViewHolder(View view){
            lpText = (TextView)view.findViewById(R.id.epo_tv_lp);
            nameText = (TextView)view.findViewById(R.id.epo_tv_name);
            serviceFeeText = (TextView)view.findViewById(R.id.epo_tv_service_expend);
            totalText = (TextView)view.findViewById(R.id.epo_tv_lp_item_sum);
            deliveryNameText = (TextView)view.findViewById(R.id.epo_tv_delivery_name);
            deliveryAddrText = (TextView)view.findViewById(R.id.epo_tv_delivery_addr);
            hkFeeText = (TextView)view.findViewById(R.id.epo_tv_hk_expend);
            hkInfoText = (TextView)view.findViewById(R.id.epo_tv_hk_expend_txt);
            moInfoText = (TextView)view.findViewById(R.id.epo_tv_mo_expend_txt);
            moFeeText = (TextView)view.findViewById(R.id.epo_tv_mo_expend);
            invoiceText = (TextView)view.findViewById(R.id.epo_tv_need_invoice);

            hkLayout = (RelativeLayout) view.findViewById(R.id.epo_rl_hk_expend);
            moLayout = (RelativeLayout) view.findViewById(R.id.epo_rl_mo_expend);

            lpLayout = (RelativeLayout) view.findViewById(R.id.epo_rl_lp);

        }
    }

}
