/*
 * Confirms and pays for an order. The order type (default "9") and the pre-order from the intent
 * are handed to OrderPayConfirmPresenter, which then supplies the list adapter, the total fee in
 * yuan and the fee info shown on screen. The handle button turns the checked radio button into a
 * PayUtil.PayType and asks the presenter to submit. openPaySuccess opens the success screen,
 * returns a confirm result to the caller and finishes.
 */
package com.drarinor.chinapost.view.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drarinor.applib.util.ToastUtils;
import com.drarinor.chinapost.AppResources;
import com.drarinor.chinapost.bean.IdCardPostPreOrder;
import com.drarinor.chinapost.biz.util.pay.PayUtil;
import com.drarinor.chinapost.presenter.activitypresenter.lporderconfirm.OrderPayConfirmPresenter;
import com.drarinor.chinapost.view.base.AppCompatBaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderPayConfirmActivity extends AppCompatBaseActivity {

    private RecyclerView orderList;
    private RecyclerView.Adapter orderAdapter;
    private OrderPayConfirmPresenter presenter;
    private TextView totalAmount;
    private TextView totalFreeInfo;
    private TextView totalTitle;
    private TextView totalPay;
    private RadioGroup payTypeGroup;

    /**
     * Used when the intent has no orderType extra; either way the value is passed on to the
     * presenter.
     */
    private String orderType = "9";
    /**
     * Starts as DEFAULT. initData sets it to ALIPAY, and the submit click sets it again from the
     * checked radio button.
     */
    PayUtil.PayType payType = PayUtil.PayType.DEFAULT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before readIntent gives it the order type and the order.
        // readIntent in turn must run before initData, whose adapter and totals come from the
        // presenter.
        presenter = new OrderPayConfirmPresenter(this);
        setContentView(AppResources.LayoutRes.epo_activity_order_pay_confirm);
        initToolbarWithTitleRes(AppResources.IdRes.epo_vg_title, AppResources.StringRes2.epo_activity_order_confirm);
        readIntent();
        initViews();
        initData();
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("orderType")) {
            orderType = intent.getStringExtra("orderType");
        }
        presenter.setOrderType(orderType);
        // Stays null when no preOrderBean extra is present, and is handed to the presenter either
        // way.
        Serializable order = null;
        if (intent.hasExtra("preOrderBean")) {
            order = intent.getSerializableExtra("preOrderBean");
        }
        presenter.setOrder(order);
    }

    private void initViews() {
        orderList = (RecyclerView) findViewById(AppResources.IdRes.epo_rv_order_info_list);
        totalAmount = (TextView) findViewById(AppResources.IdRes.epo_tv_total);
        totalFreeInfo = (TextView) findViewById(AppResources.IdRes.epo_tv_total_free_info);
        totalTitle = (TextView) findViewById(AppResources.IdRes.epo_tv_total_title);
        totalPay = (TextView) findViewById(AppResources.IdRes.epo_tv_total_pay);
        payTypeGroup = (RadioGroup) findViewById(AppResources.IdRes.epo_rg_pay_type);
    }

    private void initData() {
        orderList.setLayoutManager(new LinearLayoutManager(this));
        orderAdapter = presenter.createAdapter();
        orderList.setAdapter(orderAdapter);
        orderList.setItemAnimator(new DefaultItemAnimator());
        String totalFeeYuan = presenter.getTotalFeeYuan();
        // The same formatted yuan total fills both the amount text and the pay text.
        totalAmount.setText(getString(AppResources.StringRes2.epo_money_format, totalFeeYuan));
        totalFreeInfo.setText(presenter.getTotalFeeInfo());
        totalPay.setText(getString(AppResources.StringRes2.epo_money_format, totalFeeYuan));

        payType = PayUtil.PayType.ALIPAY;
        payTypeGroup.setOnCheckedChangeListener(new PayTypeChangeListener(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.IdRes.epo_btn_handle) {
            // Maps the checked radio button to a pay type. When none is checked, or the id is
            // unknown, a toast asks for a payment method and nothing is submitted.
            int checked = payTypeGroup.getCheckedRadioButtonId();
            if (checked == AppResources.IdRes.epo_rb_alipay) {
                payType = PayUtil.PayType.ALIPAY;
            } else if (checked == AppResources.IdRes.epo_rb_wxpay) {
                payType = PayUtil.PayType.WXPAY;
            } else if (checked == AppResources.IdRes.epo_rb_unionpay) {
                payType = PayUtil.PayType.UNION;
            } else {
                ToastUtils.showToast("请选择支付方式");
                return;
            }

            presenter.submitOrder(payType);
        } else {
            super.onClick(v);
        }
    }

    /**
     * Opens the pay-success screen, then reports order_confirm_result true with result code 1021
     * and finishes. Only order mark "9" adds an orderList extra, which holds this single order
     * cast to IdCardPostPreOrder.
     */
    public void openPaySuccess(String orderMark, Object order) {
        Intent intent = new Intent(this, OrderPaySuccessActivity.class);
        intent.putExtra("orderType", orderMark);
        switch (orderMark) {
            case "9":
                List<IdCardPostPreOrder> orderList = new ArrayList<>();
                orderList.add((IdCardPostPreOrder) order);
                intent.putExtra("orderList", (Serializable) orderList);
                break;
        }

        startActivity(intent);
        Intent result = new Intent();
        result.putExtra("order_confirm_result", true);
        // setResult is called before finish so that the calling screen receives the result.
        setResult(1021, result);
        finish();
    }
}
