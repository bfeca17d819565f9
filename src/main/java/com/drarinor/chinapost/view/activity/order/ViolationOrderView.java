/*
 * Confirmation and payment screen for a set of selected violations. initData reads a car id and
 * the chosen violations from the intent, lists them and shows the total of fines plus fees, and
 * preselects Alipay. Tapping a payment row or its icon selects one of three pay types. Submitting
 * wraps the violations and pay type in a holder, shows a blocking dialog and hands the holder to
 * the presenter. The presenter's outcomes come back through onSubmitResult, onStatusUpdateResult
 * and onOrderSuccess, which share dialogId to dismiss the current dialog. A UnionPay result
 * arrives in onActivityResult.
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
import com.drarinor.applib.util.NumberUtil;
import com.drarinor.applib.util.ToastUtils;
import com.drarinor.chinapost.R;
import com.drarinor.chinapost.bean.Car;
import com.drarinor.chinapost.bean.Violation;
import com.drarinor.chinapost.bean.ViolationListHolder;
import com.drarinor.chinapost.biz.util.pay.PayUtil;
import com.drarinor.chinapost.presenter.activitypresenter.lporderconfirm.ViolationOrderPresenter;
import com.drarinor.chinapost.view.adapter.ViolationAdapter;
import com.drarinor.chinapost.view.base.AppCompatBaseActivity;
import com.drarinor.chinapost.view.custom.ExpandedListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 违章订单确认界面
 */
public class ViolationOrderView extends AppCompatBaseActivity implements View.OnClickListener {

    private static final String TAG = "ViolationOrderConfirmActivity";

    /**
     * 顶部价格标题
     */
    private TextView totalView;

    /**
     * 底部价格
     */
    private TextView totalPayView;

    /**
     * 微信支付
     */
    private RelativeLayout wxPayLayout;

    /**
     * 支付宝支付
     */
    private RelativeLayout alipayLayout;

    /**
     * 银联支付
     */
    private RelativeLayout unionPayLayout;

    /**
     * 微信支付图标
     */
    private ImageButton wxPayIcon;

    /**
     * 支付宝支付图标
     */
    private ImageButton alipayIcon;

    /**
     * 银联支付图标
     */
    private ImageButton unionPayIcon;

    /**
     * 处理
     */
    private Button handleButton;

    private Car car;

    private Context context;

    private ViolationOrderPresenter presenter;

    /**
     * 默认选择支付方式
     */
    private PayUtil.PayType payType = PayUtil.PayType.DEFAULT;

    private ExpandedListView violationList;

    private ViolationAdapter adapter;

    // 对话框id
    private int dialogId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String title = AppInfoUtils.getString(R.string.epo_activity_order_confirm);
        attachHost(this, title);
        setContentView(R.layout.epo_activity_violation_order_confirm);
        initToolbarWithTitle(R.id.epo_vg_title, title);

        context = this;
        initViews();
        // Runs after initViews, because it changes the pay icons and sets the adapter on
        // violationList.
        initData();
    }

    private void initData() {
        // Sets the pay type to ALIPAY before any user choice.
        presenter = new ViolationOrderPresenter(this);
        // 默认选择支付方式
        selectAlipay();


        //  需要展示的数据
        Intent intent = getIntent();
        // 车辆id, 展示车辆信息
        String carId = intent.getStringExtra("carId");
        // Car loading is delegated to the presenter.
        presenter.getCar(carId);
        // 展示已选的违章
        List<Violation> violations = new ArrayList<Violation>();
        // Without the extra the list stays empty, which leads to finish() below.
        if (intent.hasExtra("shouldPayViolations")) {
            violations = (List<Violation>) intent.getSerializableExtra("shouldPayViolations");
        }
        // finish() only schedules closing. The rest of this method still runs with the same list.
        if (violations == null || violations.size() < 1) {
            finish();
        }
        adapter = new ViolationAdapter(this, violationList);
        adapter.setViolations(violations);
        violationList.setAdapter(adapter);
        // The total is computed from the adapter's list, so the adapter must hold the violations
        // before showTotal.
        adapter.notifyDataSetChanged();
        showTotal();
    }

    /**
     * Sums fine plus cooperation fee for every violation, using 0 as the fallback for text that
     * does not parse. Example: ("200","30") and ("100","20") give 350, which fills both the top
     * total and the footer.
     */
    private void showTotal() {
        // 上方价格
        long total = 0L;
        // 先计算所有违章的总额和手续费
        for (Violation violation : adapter.getViolations()) {
            String fine = violation.getFine();
            String cooperPoundage = violation.getCooperPoundage();

            int fineInt = NumberUtil.parseIntOrDefault(fine, 0);
            int poundageInt = NumberUtil.parseIntOrDefault(cooperPoundage, 0);

            total = poundageInt + fineInt + total;
        }
        // 上方要显示的价格文字
        String fine = context.getString(R.string.epo_money_format, total + "");
        // 下方要显示的价格内容
        String footerText = context.getString(R.string.epo_activity_order_confirm_item_sum);

        // 上方，一种颜色
        Spanned toolSpanned = Html.fromHtml("<font color='#fd8525'>" + fine + "</font>");
        // Top total uses a single color.
        totalView.setText(toolSpanned);

        // 下方，两种颜色
        Spanned valueSpanned = Html.fromHtml("<font color='#6a6a6a'>" + footerText + "</font><font color='#fd8525'>" + fine + "</font>");
        // Footer shows the label in gray followed by the same amount in the accent color.
        totalPayView.setText(valueSpanned);
    }

    private void initViews() {
        totalView = (TextView) findViewById(R.id.epo_tv_total);
        totalPayView = (TextView) findViewById(R.id.epo_tv_total_pay);
        handleButton = (Button) findViewById(R.id.epo_btn_handle);

        alipayIcon = (ImageButton) findViewById(R.id.epo_ib_alipay);
        wxPayIcon = (ImageButton) findViewById(R.id.epo_ib_wxpay);
        unionPayIcon = (ImageButton) findViewById(R.id.epo_ib_unionpay);

        wxPayLayout = (RelativeLayout) findViewById(R.id.epo_ll_wxpay);
        alipayLayout = (RelativeLayout) findViewById(R.id.epo_ll_alipay);
        unionPayLayout = (RelativeLayout) findViewById(R.id.epo_ll_unionpay);

        violationList = (ExpandedListView) findViewById(R.id.epo_lv_violation_order);

        // Each payment row and its icon are both registered, so tapping either selects that pay
        // type.
        wxPayLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        unionPayLayout.setOnClickListener(this);

        alipayIcon.setOnClickListener(this);
        wxPayIcon.setOnClickListener(this);
        unionPayIcon.setOnClickListener(this);

        handleButton.setOnClickListener(this);

        // 其他视图
        ImageButton backButton = (ImageButton) findViewById(R.id.epo_ib_back);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps return here, before the selection and before super.onClick.
        if (AppInfoUtils.isFastDoubleClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.epo_ll_wxpay || id == R.id.epo_ib_wxpay) {
            // 微信支付
            selectWxPay();
        } else if (id == R.id.epo_ll_alipay || id == R.id.epo_ib_alipay) {
            // 支付宝支付
            selectAlipay();
        } else if (id == R.id.epo_ll_unionpay || id == R.id.epo_ib_unionpay) {
            // 银联支付
            selectUnionPay();
        } else if (id == R.id.epo_btn_handle) {
            // 处理
            submitOrder();
        } else if (id == R.id.epo_ib_back) {
            finish();
        }
        // The base class handles the click after the local handling.
        super.onClick(view);
    }

    /**
     * The dialog is shown before submitting, so it is already up when a presenter callback
     * dismisses it through dialogId.
     */
    private void submitOrder() {
        List<Violation> violations = adapter.getViolations();
        ViolationListHolder violationListHolder = new ViolationListHolder();
        violationListHolder.setViolations(violations);
        violationListHolder.setPayType(payType);
        dialogId = showMessageDialog(false, context.getString(R.string.epo_activity_order_confirm_submit));

        // 提交违章订单
        presenter.submitViolations(violationListHolder);

    }


    /**
     * 选择银联支付
     */
    private void selectUnionPay() {
        // 微信不选
        wxPayIcon.setBackgroundResource(R.drawable.epo_rb_selector_common_check_default);
        // 支付宝不选
        alipayIcon.setBackgroundResource(R.drawable.epo_rb_selector_common_check_default);
        // 银联选中
        unionPayIcon.setBackgroundResource(R.drawable.epo_rb_selector_common_check_checked);
        // Each select method sets exactly one icon to checked and the other two to default, then
        // records the pay type sent at submit.
        payType = PayUtil.PayType.UNION;
    }

    /**
     * 选择支付宝支付
     */
    private void selectAlipay() {
        // 微信不选
        wxPayIcon.setBackgroundResource(R.drawable.epo_rb_selector_common_check_default);
        // 支付宝选中
        alipayIcon.setBackgroundResource(R.drawable.epo_rb_selector_common_check_checked);
        // 银联不选
        unionPayIcon.setBackgroundResource(R.drawable.epo_rb_selector_common_check_default);
        // Also the default selection set by initData.
        payType = PayUtil.PayType.ALIPAY;
    }

    /**
     * 选择微信支付
     */
    private void selectWxPay() {
        // 微信选中
        wxPayIcon.setBackgroundResource(R.drawable.epo_rb_selector_common_check_checked);
        // 支付宝不选
        alipayIcon.setBackgroundResource(R.drawable.epo_rb_selector_common_check_default);
        // 银联不选
        unionPayIcon.setBackgroundResource(R.drawable.epo_rb_selector_common_check_default);
        // WXPAY is stored in the same field that submitOrder reads.
        payType = PayUtil.PayType.WXPAY;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a UnionPay payment is handled, and only when the returned data has a non-empty
        // "pay_result" extra. Other results are ignored here.
        super.onActivityResult(requestCode, resultCode, data);
        // 处理银联支付结果
        if (presenter.getPayType() == PayUtil.PayType.UNION) {
            // 如果有支付结果
            if (data != null && data.getExtras() != null
                    && !TextUtils.isEmpty(data.getExtras().getString("pay_result"))) {
                presenter.handleIntent(data);
            }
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
     * Sets result 1021 with a true "order_confirm_result" for the caller, closes the dialog, opens
     * the pay-success screen with the violations as "orderIdList", then finishes.
     */
    public void onOrderSuccess(List<Violation> violations) {
        // 通知上层界面改变状态
        Intent result = new Intent();
        result.putExtra("order_confirm_result", true);
        setResult(1021, result);
        // 关闭对话框
        dismissMessageDialog(dialogId);

        // 跳转订单已支付成功界面
        Intent intent = new Intent();
        intent.putExtra("orderIdList", (Serializable) violations);
        intent.setClass(context, LpOrderPaySuccessActivity.class);
        startActivity(intent);
        finish();

    }


    /**
     * The dialog is dismissed either way. On success the rest is left to onOrderSuccess, and on
     * failure a non-empty message is shown as a toast.
     */
    public void onSubmitResult(boolean isSuccess, String errMsg) {
        dismissMessageDialog(dialogId);
        if (isSuccess) {
            // 已由回调处理

        } else {
            // 失败
            if (!TextUtils.isEmpty(errMsg)) {
                ToastUtils.showToast(errMsg);
            }
        }
    }

    /**
     * On success a new status-update dialog replaces dialogId, so the next dismiss targets this
     * dialog. On failure only a non-empty message is toasted.
     */
    public void onStatusUpdateResult(boolean isSuccess, String errMsg) {
        if (!isSuccess) {
            // 失败
            if (!TextUtils.isEmpty(errMsg)) {
                ToastUtils.showToast(errMsg);
            }
        } else {
            dialogId = showMessageDialog(false, context.getString(R.string.epo_activity_order_confirm_update_status));
        }
    }
}
