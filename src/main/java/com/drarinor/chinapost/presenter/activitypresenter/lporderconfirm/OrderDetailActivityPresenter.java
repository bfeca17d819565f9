/*
 * Drives the order detail screen: it requests the detail for the current order type, then builds
 * the ordered process steps and the labelled order facts once the callback has parsed the order,
 * storing both on it, and inflates the type-specific info view. The type defaults to "8" and is
 * sent with the request, so setOrderType must come before loadOrderDetail to change it.
 * fillProcessDescs and fillOtherDetails branch on the type carried by the parsed order, not on
 * this field. The callback reads activity and orderBiz directly through package access.
 */
package com.drarinor.chinapost.presenter.activitypresenter.lporderconfirm;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.drarinor.applib.util.StringUtils;
import com.drarinor.chinapost.R;
import com.drarinor.chinapost.bean.IdCardPostPreOrder;
import com.drarinor.chinapost.bean.OrderDeliveryAddr;
import com.drarinor.chinapost.bean.OrderDetailBase;
import com.drarinor.chinapost.bean.OrderDetailBase.ProcessDesc;
import com.drarinor.chinapost.bean.OrderDetailIdCard;
import com.drarinor.chinapost.biz.orderbiz.OrderBiz;
import com.drarinor.chinapost.presenter.AccountPresenter;
import com.drarinor.chinapost.view.activity.order.OrderDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivityPresenter extends AccountPresenter{

    final OrderDetailActivity activity;
    OrderBiz orderBiz;
    private String orderType =  "8";
    public OrderDetailActivityPresenter(OrderDetailActivity activity) {
        this.activity = activity;
        this.orderBiz = new OrderBiz(activity);
    }

    public void setOrderType(String orderType){
        this.orderType = orderType;
    }

    /**强制跳转登录路径*/
    public int getPathCode(){
        // Returns the ORDER_DETAIL path code, the same value LpOrderDetailPresenter reports.
        return OrderBiz.OrderPath.ORDER_DETAIL.getCode();
    }
    /**加载订单详情*/
    public void loadOrderDetail(final String orderId){
        // The dialog id is handed to the callback so that this same dialog is dismissed when the
        // response arrives.
        int dialogId = activity.showWaitDialog(true);
        orderBiz.queryOrderDetail(orderType, orderId, new OrderDetailActivityCallback(this, dialogId));
    }

    /**
     * 添加处理流程描述：根据订单类型添加处理流程
     */
    void fillProcessDescs(OrderDetailBase order){
        List<OrderDetailBase.ProcessDesc> descs = new ArrayList();
        switch (order.getOrderType()){
            case "9":
                String[] descIdCard = activity.getResources().getStringArray(
                        R.array.epo_activity_order_detail_process_desc_id_card);
                ProcessDesc p1 = new ProcessDesc();
                p1.index =  R.drawable.epo_img_iv_process_desc_id_card_1;
                p1.text = descIdCard[0];
                descs.add(p1);
                ProcessDesc p2 = new ProcessDesc();
                p2.index =  R.drawable.epo_img_iv_process_desc_id_card_2;
                p2.text = descIdCard[1];
                descs.add(p2);
                ProcessDesc p3 = new ProcessDesc();
                p3.index =  R.drawable.epo_img_iv_process_desc_id_card_3;
                p3.text = descIdCard[2];
                descs.add(p3);

                ProcessDesc p4 = new ProcessDesc();
                p4.index =  R.drawable.epo_img_iv_process_desc_id_card_4;
                p4.text = descIdCard[3];
                descs.add(p4);
                ProcessDesc p5 = new ProcessDesc();
                p5.index =  R.drawable.epo_img_iv_process_desc_id_card_5;
                p5.text = descIdCard[4];
                descs.add(p5);
                break;
            case "8":
                String[] descPost = activity.getResources().getStringArray(
                        R.array.epo_activity_order_detail_process_desc_id_card);
                //1.第一步：显示购买
                ProcessDesc p120 = new ProcessDesc();
                p120.index =  R.drawable.epo_item_lp_process1_pay;
                p120.text = descPost[0];
                descs.add(p120);
                ProcessDesc p220 = new ProcessDesc();
                p220.index =  R.drawable.epo_item_lp_process2_accept;
                p220.text = descPost[1];
                descs.add(p220);
                ProcessDesc p320 = new ProcessDesc();
                p320.index =  R.drawable.epo_item_lp_process3_get_lp;
                p320.text = descPost[2];
                descs.add(p320);
                ProcessDesc p420 = new ProcessDesc();
                p420.index =  R.drawable.epo_item_lp_process4_make_lp;
                p420.text = descPost[3];
                descs.add(p420);
                ProcessDesc p520 = new ProcessDesc();
                p520.index =  R.drawable.epo_item_lp_process5_send_lp;
                p520.text = descPost[4];
                descs.add(p520);
                break;
        }
        // The list is set even when empty, replacing any earlier steps.
        order.setProcessDescs(descs);
    }

    /**
     * Collects up to six label and value pairs for the order's lower section. Each field is added
     * only when non-empty, and its label comes from a fixed index of the base array, so labels
     * stay matched to fields when some are skipped. For example, with an empty order id and a set
     * pay type, the first entry has label titlesBase[1] and the pay type as its value.
     */
    final void fillOtherDetails(OrderDetailBase order){
        List<OrderDetailBase.OtherDetail> otherDetails = new ArrayList<>();
        String[] titlesBase = activity.getResources().getStringArray(
                R.array.epo_activity_order_detail_other_detail_base);
        //加载订单公共下方详情
        String orderId = order.getOrderId();
        if (!TextUtils.isEmpty(orderId)){
            OrderDetailBase.OtherDetail createTime = new OrderDetailBase.OtherDetail();
            createTime.label = titlesBase[0];
            createTime.value = orderId;
            otherDetails.add(createTime);
        }
        // toString is called before the emptiness check, so getPayType must not return null.
        String payType = order.getPayType().toString();
        if (!TextUtils.isEmpty(payType)){
            OrderDetailBase.OtherDetail note = new OrderDetailBase.OtherDetail();
            note.label = titlesBase[1];
            note.value = payType;
            otherDetails.add(note);
        }
        String payNum = order.getPayNum();
        if (!TextUtils.isEmpty(payNum)){
            OrderDetailBase.OtherDetail note = new OrderDetailBase.OtherDetail();
            note.label = titlesBase[2];
            note.value = payNum;
            otherDetails.add(note);
        }
        String createTime = order.getCreateTime();
        if (!TextUtils.isEmpty(createTime)){
            OrderDetailBase.OtherDetail note = new OrderDetailBase.OtherDetail();
            note.label = titlesBase[3];
            note.value = createTime;
            otherDetails.add(note);
        }
        String payTime = order.getPayTime();
        if (!TextUtils.isEmpty(payTime)){
            OrderDetailBase.OtherDetail note = new OrderDetailBase.OtherDetail();
            note.label = titlesBase[4];
            note.value = payTime;
            otherDetails.add(note);
        }
        String closeTime = order.getCloseTime();
        if (!TextUtils.isEmpty(closeTime)){
            OrderDetailBase.OtherDetail note = new OrderDetailBase.OtherDetail();
            note.label = titlesBase[5];
            note.value = closeTime;
            otherDetails.add(note);
        }
        switch (order.getOrderType()){
            case "8":
                break;
            case "9":
                break;
        }
        // Set unconditionally, so an order with no non-empty fields gets an empty list.
        order.setOtherDetails(otherDetails);
    }
    /**
     * Returns an inflated info view only for type "9" orders and null for any other type, so
     * callers must handle null.
     */
    public View createInfoView(OrderDetailBase order){
        View info = null;
        switch (order.getOrderType()){
            case "9":
                //身份证邮现订单订单
                info = LayoutInflater.from(activity).inflate(R.layout.epo_vg_order_detail_activity_order_info_id_card_post, null);
                TextView tvName = (TextView) info.findViewById(R.id.epo_tv_id_card_name);
                TextView tvNo = (TextView) info.findViewById(R.id.epo_tv_id_card_no);
                TextView tvTotalFeeTitle = (TextView) info.findViewById(R.id.epo_tv_total_free_info);
                TextView tvTotalFee = (TextView) info.findViewById(R.id.epo_tv_total);
                TextView tvEmergencyContact = (TextView) info.findViewById(R.id.epo_tv_emergency_contact);
                TextView tvEmergencyContactTel = (TextView) info.findViewById(R.id.epo_tv_emergency_contact_tel);
                TextView tvAddr = (TextView) info.findViewById(R.id.epo_tv_addr);

                // Type "9" orders are expected to be OrderDetailIdCard instances, and any other
                // class fails this cast.
                OrderDetailIdCard idCard = (OrderDetailIdCard)order;
                IdCardPostPreOrder idCardInfo = idCard.getOrderInfo();
                OrderDeliveryAddr addrInfo = idCard.getOrderDeliveryAddr();
                tvName.setText(idCardInfo.getIdCardName());
                // The ID number and the emergency contact phone pass through maskMiddleChars
                // before display.
                tvNo.setText(StringUtils.maskMiddleChars(idCardInfo.getIdCardNo()));
                // The amount is divided by 100 as a float before formatting; for example, 1250
                // becomes 12.5 for the epo_money_format string.
                tvTotalFee.setText(activity.getString(R.string.epo_money_format, idCard.getOrderAmount() / 100.f));

                // The heading suffix marks the fee as in-province or out-of-province, depending on
                // isLocal.
                tvTotalFeeTitle.setText(idCard.isLocal()?"（省内）":"（省外）");
                tvEmergencyContact.setText(idCardInfo.geteContactName());
                tvEmergencyContactTel.setText(StringUtils.maskMiddleChars(idCardInfo.geteContactTel()));
                // Recipient name, phone and full address are merged into one string by the
                // epo_lp_order_addr format.
                tvAddr.setText(activity.getString(R.string.epo_lp_order_addr,
                                addrInfo.getName(),
                                addrInfo.getTelephone(),
                                addrInfo.getFullAddress()));
                break;
        }
        return info;
    }


}
