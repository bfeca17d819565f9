/*
 * Holds the order type and pre-order for the pay-confirm screen and derives the adapter, the fee
 * texts and the submit request from them; each switch handles only type "9". setOrderType must run
 * before the other methods, since each switches on orderType and a switch on a null string throws.
 * submitOrder wraps the order, sets the chosen pay type, and hands the result to OrderBiz with an
 * OrderPayConfirmCallback bound to the submit dialog.
 */
package com.drarinor.chinapost.presenter.activitypresenter.lporderconfirm;

import android.support.v7.widget.RecyclerView;

import com.drarinor.chinapost.R;
import com.drarinor.chinapost.bean.BaseSubmitOrder2;
import com.drarinor.chinapost.bean.IdCardPostPreOrder;
import com.drarinor.chinapost.bean.IdCardPostPreOrderHolder;
import com.drarinor.chinapost.biz.orderbiz.OrderBiz;
import com.drarinor.chinapost.biz.util.pay.PayUtil;
import com.drarinor.chinapost.presenter.AccountPresenter;
import com.drarinor.chinapost.view.activity.order.OrderPayConfirmActivity;
import com.drarinor.chinapost.view.adapter.IdCardPostAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderPayConfirmPresenter extends AccountPresenter{
    final OrderPayConfirmActivity activity;
    private OrderBiz orderBiz;
    //订单类型
    String orderType;
    /**
     * Kept as Object and cast by type. For "9" it must be an IdCardPostPreOrder, which the
     * callback also casts and updates.
     */
    Object order;

    public OrderPayConfirmPresenter(OrderPayConfirmActivity activity) {
        this.activity = activity;
        orderBiz = new OrderBiz(activity);
    }

    public void setOrderType(String orderType){
        this.orderType = orderType;
    }
    public void setOrder(Object order){
        this.order = order;
    }

    public RecyclerView.Adapter createAdapter() {
        // Other types return null, and a null order yields an adapter over an empty list.
        RecyclerView.Adapter adapter = null;
        switch (orderType){
            case "9":
                List<IdCardPostPreOrder> idCardPostList = new ArrayList<>();
                if (null != order){
                    idCardPostList.add((IdCardPostPreOrder)order);
                }
                adapter = new IdCardPostAdapter(activity, idCardPostList);
                break;
        }
        return adapter;
    }
    public String getTotalFeeYuan(){
        float total = 0.f;
        switch (orderType){
            case "9":
                IdCardPostPreOrder idCard = (IdCardPostPreOrder) order;
                total = idCard.getTotalFee();
                break;
        }
        // Float division keeps fractions: a total fee of 1250 gives "12.5", and types other than
        // "9" give "0.0".
        return String.valueOf(total / 100);
    }
    public String getTotalFeeInfo(){
        String total = "";
        switch (orderType){
            case "9":
                IdCardPostPreOrder idCard = (IdCardPostPreOrder) order;
                total = idCard.getTotalFeeInfo();
                break;
        }
        return total;
    }
    // ---- 支付 -----

    public void submitOrder(PayUtil.PayType type){
        int loadingId = activity.showMessageDialog(false,
                activity.getString(R.string.epo_activity_order_confirm_submit));
        // Stays null for types other than "9" and is passed to OrderBiz as is.
        BaseSubmitOrder2 orderParams =null;
        switch (orderType){
            case "9":
                IdCardPostPreOrder idCardPostPreOrder = (IdCardPostPreOrder) order;
                orderParams = new IdCardPostPreOrderHolder().setIdCardPostPreOrder(idCardPostPreOrder);
                orderParams.setPayType(type);
                break;
        }
        OrderPayConfirmCallback callback = new OrderPayConfirmCallback(this, loadingId);
        orderBiz.submitOrder(orderType, orderParams, callback);
    }

}
