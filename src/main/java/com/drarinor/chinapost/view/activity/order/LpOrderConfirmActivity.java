/*
 * Confirms and pays for a batch of passer pre-orders. initData reads the orders from the lpOrder
 * extra, shows them in an ExpandedListView, sums their fees into the total labels and creates an
 * OrderConfirmPresenter, with Alipay preselected. The payment rows and their check buttons switch
 * payType, and submit wraps the orders and payType in an LpPreOrderListHolder for the presenter
 * while a loading dialog is shown. onPayResult, onStatusUpdated and onPaySuccess each dismiss the
 * dialog tracked by loadingId, and a union pay result arriving in onActivityResult is forwarded to
 * the presenter.
 */
package com.drarinor.chinapost.view.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarinor.applib.util.AppInfoUtils;
import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.StringUtils;
import com.drarinor.applib.util.ToastUtils;
import com.drarinor.chinapost.bean.LpPreOrder;
import com.drarinor.chinapost.bean.LpPreOrderListHolder;
import com.drarinor.chinapost.biz.util.pay.PayUtil;
import com.drarinor.chinapost.presenter.activitypresenter.lporderconfirm.OrderConfirmPresenter;
import com.drarinor.chinapost.res.Drawable2;
import com.drarinor.chinapost.res.IdRes;
import com.drarinor.chinapost.res.LayoutRes;
import com.drarinor.chinapost.res.StringRes2;
import com.drarinor.chinapost.view.adapter.LpPreOrderAdapter;
import com.drarinor.chinapost.view.base.AppCompatBaseActivity;
import com.drarinor.chinapost.view.custom.ExpandedListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class LpOrderConfirmActivity extends AppCompatBaseActivity implements View.OnClickListener {
    private final static String TAG = "LpOrderConfirmActivity";
    private Context context;
    private TextView totalView;
    private TextView totalPayView;
    private Button submitButton;
    private ExpandedListView orderList;
    private LpPreOrderAdapter orderAdapter;
    private RelativeLayout alipayLayout;
    private RelativeLayout wxPayLayout;
    private RelativeLayout unionPayLayout;
    private ImageButton alipayCheck;
    private ImageButton wxPayCheck;
    private ImageButton unionPayCheck;
    /**
     * Starts as DEFAULT, but initData replaces it with ALIPAY before the user can choose.
     */
    private PayUtil.PayType payType = PayUtil.PayType.DEFAULT;
    private OrderConfirmPresenter presenter;
    /**
     * Id of the loading dialog now showing; each callback dismisses it and may store the id of a
     * replacement.
     */
    private int loadingId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String title = AppInfoUtils.getString(StringRes2.epo_activity_order_confirm);
        attachHost(this, title);
        setContentView(LayoutRes.epo_activity_order_confirm);
        initToolbarWithTitle(IdRes.epo_vg_title, title);
        context = this;
        initViews();
        initData();
    }

    private void initData() {
        // selectAlipay needs the check buttons, so initViews has to run first; this makes Alipay
        // the default payment type.
        selectAlipay();
        List<LpPreOrder> orders = new ArrayList<>();
        Serializable serializable = getIntent().getSerializableExtra("lpOrder");
        try {
            orders = (List<LpPreOrder>) serializable;
            // An empty list closes the screen; finish only schedules that, so the adapter below is
            // still set up.
            if (orders.size() == 0) {
                finish();
            }
        } catch (Exception e) {
            AppLogger.logThrowable(TAG, e);
        }
        orderAdapter = new LpPreOrderAdapter(this, orderList);
        orderAdapter.setOrders(orders);
        orderList.setAdapter(orderAdapter);
        orderAdapter.notifyDataSetChanged();
        updateTotal();
        // submitOrder and onActivityResult both use this presenter.
        presenter = new OrderConfirmPresenter(this);
    }

    /**
     * Adds getTotalFee of every order into a long, e.g. fees 1500 and 2050 give 3550, which
     * formatFenToYuan turns into the text placed in the epo_money_format string.
     */
    private void updateTotal() {
        long total = 0;
        for (LpPreOrder order : orderAdapter.getOrders()) {
            total += order.getOrderInfo().getTotalFee();
        }
        String formattedTotal = context.getString(StringRes2.epo_money_format, StringUtils.formatFenToYuan(total));
        String sum = context.getString(StringRes2.epo_activity_order_confirm_item_sum);
        // Html.fromHtml turns the font tags into coloured spans; the total gets one colour in both
        // views and the sum label another.
        Spanned text = Html.fromHtml("<font color='#fd8525'>" + formattedTotal + "</font>");
        totalView.setText(text);
        Spanned payView = Html.fromHtml("<font color='#6a6a6a'>" + sum + "</font>" +
                "<font color='#fd8525'>" + formattedTotal + "</font>");
        totalPayView.setText(payView);
    }

    /**
     * Looks up the views and registers the activity as click listener for the three payment rows,
     * their check buttons, the submit button and back.
     */
    private void initViews() {
        totalView = (TextView) findViewById(IdRes.epo_tv_total);
        totalPayView = (TextView) findViewById(IdRes.epo_tv_total_pay);
        submitButton = (Button) findViewById(IdRes.epo_btn_handle);
        alipayCheck = (ImageButton) findViewById(IdRes.epo_ib_alipay);
        wxPayCheck = (ImageButton) findViewById(IdRes.epo_ib_wxpay);
        unionPayCheck = (ImageButton) findViewById(IdRes.epo_ib_unionpay);
        wxPayLayout = (RelativeLayout)findViewById(IdRes.epo_ll_wxpay);
        alipayLayout = (RelativeLayout)findViewById(IdRes.epo_ll_alipay);
        unionPayLayout = (RelativeLayout)findViewById(IdRes.epo_ll_unionpay);
        orderList = (ExpandedListView) findViewById(IdRes.epo_lv_lp_order);
        wxPayLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        unionPayLayout.setOnClickListener(this);
        alipayCheck.setOnClickListener(this);
        wxPayCheck.setOnClickListener(this);
        unionPayCheck.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        ((ImageButton)findViewById(IdRes.epo_ib_back)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When isFastDoubleClick reports true the whole click, back included, is ignored.
        if (!AppInfoUtils.isFastDoubleClick()) {
            int id = v.getId();
            // Each payment method has a layout row and a check button, and either one selects it.
            if (id == IdRes.epo_ll_wxpay || id == IdRes.epo_ib_wxpay) {
                selectWxPay();
            } else if (id == IdRes.epo_ll_alipay || id == IdRes.epo_ib_alipay) {
                selectAlipay();
            } else if (id == IdRes.epo_ll_unionpay || id == IdRes.epo_ib_unionpay) {
                selectUnionPay();
            } else if (id == IdRes.epo_btn_handle) {
                submitOrder();
            } else if (id == IdRes.epo_ib_back) {
                finish();
            }
            // The base class also sees every accepted click, including the ones handled above.
            super.onClick(v);
        }
    }

    /**
     * Sends the current list and chosen payType to the presenter; the loading dialog's id is kept
     * so a later callback can dismiss it.
     */
    private void submitOrder() {
        List<LpPreOrder> preOrders = orderAdapter.getOrders();
        LpPreOrderListHolder holder = new LpPreOrderListHolder();
        holder.setPreOrders(preOrders);
        holder.setPayType(payType);
        loadingId = showMessageDialog(false, context.getString(StringRes2.epo_activity_order_confirm_submit));
        presenter.submitOrder(holder);
    }

    /**
     * Each select method sets all three check backgrounds, so exactly one shows the checked
     * drawable, and records the matching payType.
     */
    private void selectUnionPay() {
        wxPayCheck.setBackgroundResource(Drawable2.epo_rb_selector_common_check_default);
        alipayCheck.setBackgroundResource(Drawable2.epo_rb_selector_common_check_default);
        unionPayCheck.setBackgroundResource(Drawable2.epo_rb_selector_common_check_checked);
        payType = PayUtil.PayType.UNION;
    }

    private void selectAlipay() {
        wxPayCheck.setBackgroundResource(Drawable2.epo_rb_selector_common_check_default);
        alipayCheck.setBackgroundResource(Drawable2.epo_rb_selector_common_check_checked);
        unionPayCheck.setBackgroundResource(Drawable2.epo_rb_selector_common_check_default);
        payType = PayUtil.PayType.ALIPAY;
    }

    private void selectWxPay() {
        wxPayCheck.setBackgroundResource(Drawable2.epo_rb_selector_common_check_checked);
        alipayCheck.setBackgroundResource(Drawable2.epo_rb_selector_common_check_default);
        unionPayCheck.setBackgroundResource(Drawable2.epo_rb_selector_common_check_default);
        payType = PayUtil.PayType.WXPAY;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is forwarded only when the presenter's pay type is UNION and the returned data
        // carries a non-empty pay_result string.
        if (this.presenter.getPayType() == PayUtil.PayType.UNION &&
                data != null &&
                !TextUtils.isEmpty(data.getExtras().getString("pay_result"))) {
            this.presenter.handlePayResult(data);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets result code 1021 with order_confirm_result true for the caller, closes the loading
     * dialog, opens LpOrderPaySuccessActivity with the orders under orderIdList, and finishes.
     */
    public void onPaySuccess(List<LpPreOrder> orders) {
        Intent data = new Intent();
        data.putExtra("order_confirm_result", true);
        // setResult has to come before finish for the caller to receive 1021.
        setResult(1021, data);
        dismissMessageDialog(loadingId);
        Intent intent = new Intent();
        intent.putExtra("orderIdList", (Serializable)orders);
        intent.setClass(context, LpOrderPaySuccessActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * On failure a non-empty reason is toasted; on success the old dialog is replaced by a paying
     * dialog whose id overwrites loadingId, so the next callback dismisses that one.
     */
    public void onPayResult(boolean isSuc, String failInfo) {
        dismissMessageDialog(loadingId);
        if (!isSuc && !TextUtils.isEmpty(failInfo)) {
            ToastUtils.showToast(failInfo);
        }
        if (isSuc) {
            loadingId = showMessageDialog(false, context.getString(StringRes2.epo_activity_order_confirm_paying));
        }
    }

    /**
     * Same dialog hand-off as onPayResult, with the status update message; a failure with an empty
     * reason just closes the dialog.
     */
    public void onStatusUpdated(boolean isSuc, String failInfo) {
        dismissMessageDialog(loadingId);
        if (!isSuc && !TextUtils.isEmpty(failInfo)) {
            ToastUtils.showToast(failInfo);
        } else if (isSuc) {
            loadingId = showMessageDialog(false, context.getString(StringRes2.epo_activity_order_confirm_update_status));
        }
    }
}
