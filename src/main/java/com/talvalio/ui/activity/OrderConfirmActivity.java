/*
 * Drives the order confirmation screen for a car and the violations passed to it. It reads the car
 * id and violation list from the launch intent or from saved state, then fetches order details on
 * a background OrderInfoTask. It binds the violation, coupon, VIP, urgent and activity sections
 * plus the total. Each successful order load then starts a PayTypeTask that fills the payment
 * method list for the returned total. Choosing coupons goes through SelectCouponsActivity and a
 * reload with the chosen coupon ids, while the pay button hands payTotal and the chosen pay type
 * to PayAsyncTask. Payment outcomes come back through onActivityResult and an event bus
 * subscription, with fields such as payTotal, urgentFee, pendingAction and fromCouponsResult
 * carrying state between these steps.
 */
package com.talvalio.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarinor.applib.global.NormalException;
import com.drarinor.applib.util.NumberUtil;
import com.drarinor.applib.util.StringUtils;
import com.drarinor.applib.widget.thirdparty.SwitchView;
import com.google.gson.Gson;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.BaseActivity;
import com.talvalio.common.analytics.AnalyticsHelper;
import com.talvalio.common.manager.AlertDialogHelper;
import com.talvalio.common.manager.EventBusUtils;
import com.talvalio.common.manager.NetworkChecker;
import com.talvalio.http.network.OrderNetManager;
import com.talvalio.model.AppBaseSetting;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.MyEvent;
import com.talvalio.model.OrderConfirmActivityTemp;
import com.talvalio.model.OrderConfirmCouponTemp;
import com.talvalio.model.OrderConfirmInfo;
import com.talvalio.model.OrderConfirmViolationTemp;
import com.talvalio.model.OrderConfirmVipTemp;
import com.talvalio.model.SelectCouponsTempViolation;
import com.talvalio.model.UrgentResponse;
import com.talvalio.model.UrgentViolationRequest;
import com.talvalio.model.UrgentViolationResponse;
import com.talvalio.model.entity.Car;
import com.talvalio.model.entity.Violation;
import com.talvalio.model.manager.AppBaseSettingManager;
import com.talvalio.model.manager.CarManager;
import com.talvalio.model.manager.CouponManager;
import com.talvalio.model.manager.UserManager;
import com.talvalio.pay.PayAsyncTask;
import com.talvalio.pay.PayManager;
import com.talvalio.ui.adapter.OrderConfirmViolationTempListAdapter;
import com.talvalio.ui.adapter.PayTypeListAdapter;
import com.talvalio.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 订单确认页。
 */

public class OrderConfirmActivity extends BaseActivity implements  View.OnClickListener{

    private static final String TAG = "OrderConfirmActivity";
    /**
     * Values for pendingAction: TYPE_LOAD marks an order load in flight and TYPE_PAY a payment
     * started from the pay button; onPayResult reads them to decide what to retry.
     */
    private static final int TYPE_LOAD = 1;
    private static final int TYPE_PAY = 2;

    // 选中的车牌Id值
    public String carId;
    // 选中的车牌号码
    public String carNumber;
    // 选中的违章列表
    public List<Violation> violations;

    /**
     * Alias of this activity, passed where helpers and adapters need a BaseActivity or Activity
     * context.
     */
    BaseActivity activity = this;

    public OrderConfirmInfo orderInfo;
    // 选中的优惠券Id
    public String couponsIds;
    // 记录最终选择的优惠的支付方式
    private PayManager.PayType payType = PayManager.PayType.ALIPAY;

    // 标识是否支持加急
    boolean canUrgent = false;
    // 不支持加急时的提示语
    String urgentErrorMsg = "";
    // 加急的状态
    public OrderNetManager.UrgentFlag urgentFlag = OrderNetManager.UrgentFlag.NOT_URGENT;
    // 加急费（如果canUrgent=true）
    public double urgentFee = 0;

    // 违章信息
    // 已加载的违章条数
    public int violationCount;
    // 第一条违章描述
    public String firstViolationText;
    // VIP减免总额
    public double vipDiscountTotalFee;

    /**
     * Set when an OrderInfoTask starts and cleared only on its success path; onCouponsSelected
     * skips the reload while it is true, so coupon results do not start a second order request on
     * top of a running one.
     */
    boolean loading = false;
    /**
     * -1 until the first action. OrderInfoTask.onPreExecute sets it to TYPE_LOAD and the pay
     * button sets it to TYPE_PAY. onPayResult reads it when request 105 or 200 returns 1004, and
     * any other value there finishes the activity.
     */
    private int pendingAction = -1;
    // 次变量标识数据显示区哪个区域需要loading启和显示
    private boolean fromCouponsResult = false;

    // 加急相关对象定义
    List<UrgentViolationResponse> urgentResponses = new ArrayList<>();
    // 优惠券选中的违章信息
    private List<SelectCouponsTempViolation> selectedCouponViolations = new ArrayList<>();

    /**
     * Launches the screen with the car id and the violations to pay; a null or empty list returns
     * without starting anything, matching loadArguments, which finishes when no violations arrive.
     */
    public static void start(Activity activity, String carId, List<Violation> shouldPayViolations) {
        if (shouldPayViolations == null || shouldPayViolations.size() < 1) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, OrderConfirmActivity.class);
        // The list is cast to ArrayList so it can be put as a Serializable extra; loadArguments
        // reads it back with getSerializableExtra.
        intent.putExtra("shouldPayViolations", (ArrayList) shouldPayViolations);
        intent.putExtra("carId", carId);
        activity.startActivity(intent);
    }

    // views
    private ImageButton backButton;
    private Button payButton;
    private ImageButton emergencyHelpButton;
    private ImageButton vipHelpButton;
    private NestedScrollView scrollView;
    private LinearLayout violationLayout;
    private ListView violationListView;
    private View couponsLayout;
    private View activityLayout;
    private View vipDiscountLayout;
    private View emergencyLayout;
    private LinearLayout bottomLayout;
    private SwitchView emergencySwitch;
    private LinearLayout loadLayout;
    private LinearLayout layoutMiddle;
    private TextView couponsText;
    private TextView totalText;
    private TextView totalPayText;
    private TextView totalDiscountText;
    private TextView paySchduleText;
    TextView emergencyPriceText;
    private TextView emergencyLeftText;
    private TextView vipDiscountText;
    private TextView activityLeftText;
    private TextView activityRightText;
    private RecyclerView payTypeRecyclerView;
    private View emptyView;

    private OrderConfirmViolationTempListAdapter violationAdapter;
    private LinearLayout payTypeListRoot;
    private PayTypeListAdapter payTypeAdapter;
    /**
     * 接收事件消息并转交给Handler处理
     */
    @Subscriber(tag = "10012",mode = ThreadMode.ASYNC)
    private void onMyEvent(MyEvent event) {
        // The subscriber for tag "10012" runs in ASYNC mode, off the main thread, so the event is
        // wrapped in a Message as msg.obj and posted to payResultHandler instead of being handled
        // here.
        Message msg = payResultHandler.obtainMessage();
        msg.obj = event;
        payResultHandler.sendMessage(msg);
    }
    /**
     * 处理事件消息的Handler
     */
    @SuppressLint("HandlerLeak")
    private Handler payResultHandler = new WxPayResultHandler(this);

    /**
     * Order matters here. The layout must be set before initViews looks up views, and
     * loadArguments must fill carNumber and violations before OrderInfoTask copies them. The event
     * bus registration is undone in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title=getResources().getString(R.string.activity_order_confirm);
        setPageInfo(this,title);
        setContentView(R.layout.activity_order_confirm);
        ((TextView)findViewById(R.id.tv_title)).setText(title);
        initViews();
        loadArguments(savedInstanceState);
        new OrderInfoTask(carNumber, violations).execute();
        EventBusUtils.registerEventBus(this,false);
    }

    /**
     * Violations are saved as a Gson JSON string under the same key the launch intent uses, and
     * loadArguments parses that string when savedInstanceState is present; the car number is not
     * saved but looked up again from CarManager by carId.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("carId", carId);
        String jsonVios = new Gson().toJson(violations).toString();
        outState.putString("shouldPayViolations",jsonVios);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the WXPAY choice closes the progress dialog on pause; other pay types rely on their
        // result paths, such as the 209 and 211 branch of onActivityResult.
        if (payType == PayManager.PayType.WXPAY) {
            dismissProgressDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregisterEventBus(this);
    }

    /**
     * Branches are tried in order and only the first match runs. 108 is the coupon picker started
     * by openCouponSelect. A UNION pay type with a non-empty "pay_result" extra is handled
     * whatever the request code. 105 and 200 go to onPayResult. 209 and 211 close the progress
     * dialog and either send the user to login on result 1020 or tell PayAsyncTask whether the
     * result was 1017.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 108 && data != null) {
            onCouponsSelected(data);
        } else if (payType == PayManager.PayType.UNION && data != null && !TextUtils.isEmpty(data.getExtras().getString("pay_result"))) {
            handlePayResult(data);
        } else if (
                requestCode == 105 ||
                requestCode == 200
        ) {
            onPayResult(resultCode);
        } else if (requestCode == 209 || requestCode == 211) {
            dismissProgressDialog();
            if (resultCode == 1020) {
                UserManager.goToLoginActivity(this);
            }else {
                PayAsyncTask.handleThirdPayResult(resultCode == 1017);
            }
        }
    }

    /**
     * Only result 1004 keeps the screen open. It retries whatever pendingAction records, either a
     * payment with the current payType and payTotal or a fresh order load, if UserManager confirms
     * carId still exists. Any other result, or no pending action, finishes the activity.
     */
    private void onPayResult(int resultCode) {
        if (resultCode == 1004) {
            if (pendingAction == TYPE_PAY) {
                if (UserManager.checkCarIsExsit(activity,carId)) {
                    new PayAsyncTask(this, payType, payTotal).execute();
                }

            } else if (pendingAction == TYPE_LOAD) {
                if (UserManager.checkCarIsExsit(activity,carId)) {
                    new OrderInfoTask(carNumber, violations).execute();
                }
            }else{
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Forwards the UNION pay_result string; onActivityResult only calls this after checking that
     * the string is non-empty.
     */
    private void handlePayResult(Intent data) {
        String payResult = data.getExtras().getString("pay_result");
        PayAsyncTask.handleUnionPayResult(payResult);
    }

    /**
     * Stores the picked coupon ids, which the next OrderInfoTask sends to orderConfirm. Setting
     * fromCouponsResult makes that reload show a dialog rather than blanking the page, and lets
     * bindCoupons show the discount amount. If the car no longer exists the screen closes instead.
     */
    private void onCouponsSelected(Intent data) {
        this.couponsIds = data.getStringExtra("couponsIds");
        //重新查询
        if (loading == false) {
            fromCouponsResult = true;
            if (UserManager.checkCarIsExsit(activity,carId)) {
                new OrderInfoTask(carNumber, violations).execute();
            }else{
                finish();
            }
        }
    }

    /**
     * Looks up every view once and routes clicks to onClick; the urgent switch gets its own
     * listener object, and the pay type list is set up last because it needs payTypeRecyclerView.
     */
    private void initViews() {
        payButton = (Button) findViewById(R.id.btn_pay);
        backButton = (ImageButton) findViewById(R.id.ib_back);

        emergencyHelpButton = (ImageButton) findViewById(R.id.ib_emergencyHelp);

        vipHelpButton = (ImageButton) findViewById(R.id.ib_vipDiscountHelp);

        violationLayout = (LinearLayout) findViewById(R.id.ll_violation);
        couponsLayout = findViewById(R.id.layout_coupons);
        activityLayout = findViewById(R.id.layout_activity);
        violationListView = (ListView) findViewById(R.id.lv_violations);
        emergencyLayout = findViewById(R.id.layout_emergency);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        loadLayout = (LinearLayout) findViewById(R.id.ll_load);
        layoutMiddle = (LinearLayout) findViewById(R.id.ll_layoutMiddle);
        vipDiscountLayout = findViewById(R.id.layout_vipDiscountTotalFee);
        scrollView = (NestedScrollView) findViewById(R.id.scv);

        emergencySwitch = (SwitchView) findViewById(R.id.swt_emergency);
        couponsText = (TextView) findViewById(R.id.tv_coupons);
        totalText = (TextView) findViewById(R.id.tv_total);
        totalPayText = (TextView) findViewById(R.id.tv_totalPay);
        totalDiscountText = (TextView) findViewById(R.id.tv_totalDiscount);
        paySchduleText = (TextView) findViewById(R.id.tv_paySchedule);
        emergencyPriceText = (TextView) findViewById(R.id.tv_emergencyPrice);
        emergencyLeftText = (TextView) findViewById(R.id.tv_emergencyLeft);
        vipDiscountText = (TextView) findViewById(R.id.tv_vipDiscountTotalFee);
        activityLeftText = (TextView) findViewById(R.id.tv_activityLeft);
        activityRightText = (TextView) findViewById(R.id.tv_activityRight);

        payTypeListRoot = (LinearLayout) findViewById(R.id.ll_paytype_list_root);
        payTypeRecyclerView = (RecyclerView) findViewById(R.id.rv_paytype_list);

        payButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        emergencyHelpButton.setOnClickListener(this);
        vipHelpButton.setOnClickListener(this);
        couponsLayout.setOnClickListener(this);
        emergencySwitch.setOnStateChangedListener(new OrderConfirmUrgentSwitchListener(this));

        initPayTypeList();
    }

    /**
     * The adapter starts empty and is reused if it already exists; PayTypeTask later fills it with
     * setPayTypeBeen, and onClick reads the chosen pay type from it.
     */
    private void initPayTypeList() {
        payTypeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (payTypeAdapter == null){
            payTypeAdapter = new PayTypeListAdapter(this);
        }
        payTypeRecyclerView.setAdapter(payTypeAdapter);
        payTypeRecyclerView.setItemAnimator(new DefaultItemAnimator());
        payTypeRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }

    /**
     * The empty view is configured only the first time it is shown. The click listener passed on
     * later calls is therefore not attached, and the first one stays; only the message text
     * changes each time. A null or empty message falls back to the network error string.
     */
    private void showEmptyView(String errorMessage, View.OnClickListener listener) {
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = MainApplication.getResString(R.string.net_error);
        }
        if (emptyView == null) {
            emptyView = findViewById(R.id.include_emptyView);

            emptyView.setBackgroundResource(R.color.uni_bg);
            ((ImageView) findViewById(R.id.iv_emptyIcon)).setImageResource(R.drawable.img_iv_vg_common_empty_view_net_work_error);
            findViewById(R.id.tv_emptyText2).setVisibility(View.GONE);
            findViewById(R.id.btn_emptyAction).setOnClickListener(listener);
        }
        ((TextView) findViewById(R.id.tv_emptyText1)).setText(errorMessage);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Sections are bound before hideMiddleIfEmpty because it reads their visibility, and payTotal
     * is parsed before bindTotal. An unparseable totalFee becomes 0.0, which later makes onClick
     * pay with FREEPAY. Focus then moves to the pay schedule text.
     */
    private void bindOrderInfo(OrderConfirmInfo orderInfo) {
        bindViolations(orderInfo);
        bindCoupons(orderInfo);
        bindVip(orderInfo);
        bindUrgent(orderInfo);
        bindActivityInfo(orderInfo);
        payTotal = NumberUtil.parseDouble(orderInfo.totalFee, 0.0);
        bindTotal();
        if (TextUtils.isEmpty(orderInfo.discountAmountText)) {
            totalDiscountText.setVisibility(View.GONE);
        } else {
            totalDiscountText.setVisibility(View.VISIBLE);
            totalDiscountText.setText(Html.fromHtml(orderInfo.discountAmountText));
        }
        hideMiddleIfEmpty();
        // 默认将光标给支付区域
        paySchduleText.setFocusable(true);
        paySchduleText.setFocusableInTouchMode(true);
        paySchduleText.requestFocus();
    }

    /**
     * The activity row shows if either side has text; each side goes through
     * StringUtils.toSafeString before Html.fromHtml, so one empty side can sit next to a filled
     * one.
     */
    private void bindActivityInfo(OrderConfirmInfo orderInfo) {
        OrderConfirmActivityTemp activityInfo = orderInfo.orderConfirmActivityTemp;
        if (activityInfo != null && (!TextUtils.isEmpty(activityInfo.textLeft) || !TextUtils.isEmpty(activityInfo.textRight))) {
            activityLayout.setVisibility(View.VISIBLE);
            activityLeftText.setText(Html.fromHtml(StringUtils.toSafeString(activityInfo.textLeft)));
            activityRightText.setText(Html.fromHtml(StringUtils.toSafeString(activityInfo.textRight)));
        } else {
            activityLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new adapter for each load and records the count and first description. It then
     * clears and rebuilds the coupon list, so a reload replaces rather than appends. Each local
     * Violation is paired with the server entry of the same violationId. Ids, city, degree and
     * code come from the local object, while fine and cooperPoundage come from the server.
     * Violations without a match are left out, and repeated ids give one entry per matching pair.
     */
    private void bindViolations(OrderConfirmInfo orderInfo) {
        List<OrderConfirmViolationTemp> violationTemps = orderInfo.orderConfirmViolationTempList;
        if (violationTemps != null && violationTemps.size() > 0) {
            violationLayout.setVisibility(View.VISIBLE);
            violationAdapter = new OrderConfirmViolationTempListAdapter(activity, violationListView, violationTemps);
            violationListView.setAdapter(violationAdapter);
            violationAdapter.setmCarNumber(carNumber);
            // 记录查询的违章条数
            this.violationCount = violationTemps.size();
            // 记录第一条违章
            firstViolationText = violationTemps.get(0).violationInners.get(0).textLeft;
            violationAdapter.notifyDataSetChanged();
            // 拼装SelectCouponsTempViolation列表
            selectedCouponViolations.clear();
            for (Violation violation : violations) {
                for (OrderConfirmViolationTemp violations : violationTemps) {
                    if (violation.getViolationId().equals(violations.violationId)) {
                        SelectCouponsTempViolation vTemp = new SelectCouponsTempViolation();
                        vTemp.backendId = violation.getBackendId();
                        vTemp.cityId = violation.getCityId();
                        vTemp.degree = violation.getDegree();
                        vTemp.fine = violations.fine;
                        vTemp.cooperPoundage = violations.cooperPoundage;
                        vTemp.violationCode = violation.getViolationCode();
                        vTemp.violationId = violation.getViolationId();
                        selectedCouponViolations.add(vTemp);
                    }
                }
            }
        } else {
            violationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the middle block only when the coupon, VIP and urgent rows are all gone; nothing here
     * makes it visible again, so once hidden it stays hidden on later loads.
     */
    private void hideMiddleIfEmpty() {
        int couponsCount = couponsLayout.getVisibility() == View.VISIBLE ? 1 : 0;
        int vipDiscountCount = vipDiscountLayout.getVisibility() == View.VISIBLE ? 1 : 0;
        int emergencyCount = emergencyLayout.getVisibility() == View.VISIBLE ? 1 : 0;
        if (couponsCount == 0 && vipDiscountCount == 0 && emergencyCount == 0) {
            layoutMiddle.setVisibility(View.GONE);
        }
    }

    /**
     * The urgent row appears only when urgentStatus equals SHOW. Its price uses urgentFee, which
     * requestOrderInfo has already set from the same response. The left text is replaced only when
     * the server sends one.
     */
    private void bindUrgent(OrderConfirmInfo orderInfo) {
        UrgentResponse urgentResponse = orderInfo.urgentResponse;
        if (urgentResponse != null && UrgentResponse.UrgentStatus.SHOW.equals(urgentResponse.urgentStatus)) {
            emergencyLayout.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(urgentResponse.leftText)) {
                emergencyLeftText.setText(urgentResponse.leftText);
            }
            emergencyPriceText.setText(activity.getString(R.string.money_symbol_format, NumberUtil.formatMoney(urgentFee)));
        } else {
            emergencyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A zero VIP discount is shown without a sign and any other value with a leading minus; for
     * example 5 shows as "-" followed by the money_format text for 5. hasVipDiscount reads the
     * same field.
     */
    private void bindVip(OrderConfirmInfo orderInfo) {
        OrderConfirmVipTemp orderConfirmVipTemp = orderInfo.orderConfirmVipTemp;
        if (orderConfirmVipTemp != null && orderConfirmVipTemp.isNeedShowVipItem()) {
            vipDiscountLayout.setVisibility(View.VISIBLE);
            vipDiscountTotalFee = NumberUtil.parseDouble(orderConfirmVipTemp.vipDiscountTotalFee, 0.0);
            if (vipDiscountTotalFee == 0) {
                vipDiscountText.setText(MainApplication.getInstance().getString(R.string.money_format, NumberUtil.formatMoney(vipDiscountTotalFee)));
            } else {
                vipDiscountText.setText("-" + MainApplication.getInstance().getString(R.string.money_format, NumberUtil.formatMoney(vipDiscountTotalFee)));
            }
        } else {
            vipDiscountLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Parses the coupon values that openCouponSelect later passes on, each defaulting to 0 when
     * unparseable. After a coupon choice with a non-zero discount, the row shows the negative
     * amount in near-black and fromCouponsResult is cleared. Otherwise it shows a use-coupons
     * prompt or a none-available hint, depending on CouponManager.
     */
    private void bindCoupons(OrderConfirmInfo orderInfo) {
        OrderConfirmCouponTemp couponTemp = orderInfo.orderConfirmCouponTemp;
        if (couponTemp != null && orderInfo.orderConfirmCouponTemp.isNeedShowCouponItem()) {
            couponsLayout.setVisibility(View.VISIBLE);
            couponCanDiscountFee = NumberUtil.parseDouble(couponTemp.couponCanDiscountFee, 0.0);
            couponCount = NumberUtil.toInt(couponTemp.couponCount, 0);
            couponDiscountFee = NumberUtil.parseDouble(couponTemp.couponDisCountFee, 0.0);
            if (fromCouponsResult && couponDiscountFee != 0) {
                fromCouponsResult = false;
                couponsText.setText("-" + MainApplication.getInstance().getString(R.string.money_format, NumberUtil.formatMoney(orderInfo.orderConfirmCouponTemp.couponDisCountFee)));
                couponsText.setTextColor(0xFF1A1A1A);
            } else {
                if (CouponManager.isLocalHaveCouponThatViolationCanUse()) {
                    couponsText.setText(MainApplication.getInstance().getString(R.string.activity_order_confirm_use_coupons));
                    couponsText.setTextColor(MainApplication.getResColor(R.color.uni_title));
                } else {
                    couponsText.setText(MainApplication.getInstance().getString(R.string.activity_order_confirm_no_coupons_can_use));
                    couponsText.setTextColor(MainApplication.getResColor(R.color.uni_hint));
                }
            }
        } else {
            couponsLayout.setVisibility(View.GONE);
        }
    }

    // 绑定合计信息
    final void bindTotal() {
        // Both labels show the same payTotal, one in the money symbol format and one inside the
        // total-pay sentence.
        totalText.setText(activity.getString(R.string.money_symbol_format, NumberUtil.formatMoney(payTotal)));
        totalPayText.setText(activity.getString(R.string.activity_order_confirm_total_pay_money_format, NumberUtil.formatMoney(payTotal)));
    }

    /**
     * Fetches pay types for the current payTotal, converted with String.valueOf.
     */
    public void loadPayTypes() {
        new PayTypeTask(String.valueOf(payTotal)).execute();
    }

    /**
     * Shows a progress dialog, fetches pay types for totalFee off the main thread, and then either
     * fills the adapter or reports the error. requestPayTypes returns the NormalException instead
     * of throwing it, so onPostExecute can tell the two outcomes apart by type.
     */
    class PayTypeTask extends AsyncTask<Void, Void, Object> {
        final OrderConfirmActivity outer = OrderConfirmActivity.this;

        private String totalFee;
        public PayTypeTask(String totalFee) {
            this.totalFee = totalFee;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog(null,"请稍后...",false);

        }

        @Override
        protected Object doInBackground(Void... params) {
            return requestPayTypes(params);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            dismissProgressDialog();
            if (o instanceof NormalException) {
                // Error code "4001" takes the token-timeout login path; any other error shows the
                // empty view with a ConfirmClickListener built from this task.
                if ("4001".equals(((NormalException)o).getErrCode())){  // 登录超时
                    UserManager.goToLoginActivityByTokenTimeOut(activity);
                }else{ // 普通异常
                    showEmptyView(((NormalException)o).getMessage(), new ConfirmClickListener(this));
                }
            } else {
                // On success the result is the list from getPayTypeList, and an empty view left
                // from an earlier failure is hidden.
                payTypeAdapter.setPayTypeBeen((List) o);
                if(emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
                    emptyView.setVisibility(View.GONE);
                }
            }
        }

        protected Object requestPayTypes(Void... params) {
            Object result;
            try{
                result = OrderNetManager.getPayTypeList(totalFee);
            }catch (NormalException e){
                result = e;
            }
            return result;
        }
    }

    /**
     * Runs one order-confirm request using the car number and violations captured at construction.
     * carId, urgentFlag, urgentFee and couponsIds are read from the activity when the request
     * runs. It switches the page between loading and content, and on success binds the result and
     * starts PayTypeTask.
     */
    class OrderInfoTask extends AsyncTask {
        final OrderConfirmActivity outer = OrderConfirmActivity.this;

        private OrderConfirmInfo orderInfo;
        private boolean hasError = false;
        private String errorMessage;
        private String carNumber;
        private List<Violation> violations;

        public OrderInfoTask(String carNumber, List<Violation> violations) {
            this.carNumber = carNumber;
            this.violations = violations;
        }

        @Override
        protected void onPreExecute() {
            showLoading();
            loading = true;
            super.onPreExecute();
            // Recording TYPE_LOAD lets a 1004 result from request 105 or 200 retry this load.
            pendingAction = TYPE_LOAD;
        }

        /**
         * After a coupon choice only a message dialog is shown and the current content stays
         * visible; otherwise the scroll view and bottom bar are hidden behind the loading layout.
         */
        private void showLoading() {
            if (fromCouponsResult) {
                showMessageDialog(MainApplication.getInstance().getString(R.string.data_loading), true);
            } else {
                scrollView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                loadLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestOrderInfo();
        }

        @Override
        protected void onPostExecute(Object o) {
            onOrderLoaded((OrderConfirmInfo) o);
        }

        /**
         * Runs on the background thread. It builds one UrgentViolationRequest per violation, using
         * getRealDegree rather than the degree used for coupons, and sends urgentFee as a string,
         * e.g. 15.0 becomes "15.0". Code "1000" parses the order and records urgent data, and
         * "4001" routes to login. Anything else, including a null response, marks an error that
         * carries the server message when there is one.
         */
        protected OrderConfirmInfo requestOrderInfo(Void... params) {
            List<UrgentViolationRequest> urgentLists = new ArrayList<>();
            if (violations != null) {
                for (Violation violation : violations) {
                    UrgentViolationRequest urgentVio = new UrgentViolationRequest();
                    urgentVio.backendId = violation.getBackendId();
                    urgentVio.cityId = violation.getCityId();
                    urgentVio.realDegree = violation.getRealDegree();
                    urgentVio.violationCode = violation.getViolationCode();
                    urgentVio.violationId = violation.getViolationId();
                    urgentLists.add(urgentVio);
                }
            }
            BaseResponse response = OrderNetManager.orderConfirm(carId, carNumber, urgentFlag, "" + urgentFee, couponsIds, urgentLists);
            orderInfo = null;
            if (response != null && "1000".equals(response.getCode())) {
                orderInfo = OrderNetManager.parseOrderConfirmInfo(response);
                if (orderInfo.urgentResponse != null) {
                    UrgentResponse urgentResponse = orderInfo.urgentResponse;
                    canUrgent = urgentResponse.canUrgent;
                    String urgentFees = urgentResponse.urgentFee;
                    if (canUrgent && !TextUtils.isEmpty(urgentFees)) {// 如果支持加急且有加急费，则记录加急费
                        // The fee is parsed as a double and cast to int, so "15.80" is stored as
                        // 15.0. When urgent is unavailable, or no fee is given, the server's error
                        // message is kept instead.
                        urgentFee = (int) Double.parseDouble(urgentFees);
                    } else {
                        urgentErrorMsg = urgentResponse.urgentErrorMsg;
                    }
                    urgentResponses.addAll(urgentResponse.urgentInfos);
                }
            } else if (response != null && "4001".equals(response.getCode())) {
                // doInBackground cannot touch the UI, so the login redirect is posted with
                // runOnUiThread. hasError stays false and orderInfo null, so onOrderLoaded shows
                // the page without binding it.
                goToLoginOnUiThread();
            } else {
                hasError = true;
                errorMessage = response == null ? null : response.getMsg();
            }
            return orderInfo;
        }

        /**
         * On error the dialog is closed and the empty view offers a reload, while loading stays
         * true. Otherwise the page is shown and bound when an order came back, and loading is
         * cleared so coupon results can trigger new loads.
         */
        protected void onOrderLoaded(OrderConfirmInfo result) {
            if (hasError) {
                dismissProgressDialog();
                showEmptyView(errorMessage, new ReloadClickListener(this));
            } else {
                showContent();

                if (orderInfo != null) {
                    bindOrderInfo(orderInfo);
                }
                loading = false;
                super.onPostExecute(result);
            }
        }

        private void goToLoginOnUiThread() {
            runOnUiThread(new TokenTimeoutRunnable(this));
        }

        /**
         * Reverses showLoading for the same fromCouponsResult case and hides any error view from
         * an earlier failure. It then starts PayTypeTask with the server's totalFee string, so pay
         * types are fetched after each successful order load.
         */
        private void showContent() {
            if (fromCouponsResult) {
                dismissProgressDialog();
            } else {
                scrollView.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                loadLayout.setVisibility(View.GONE);
            }

            if(emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
                emptyView.setVisibility(View.GONE);
            }
            if (orderInfo != null) {
                new PayTypeTask(orderInfo.totalFee).execute();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.layout_coupons:
                openCouponSelect();
                break;
            case R.id.ib_vipDiscountHelp:
            {
                // Help URLs come from app settings; a missing setting gives an empty URL, and a
                // bundled asset page is passed alongside it.
                AppBaseSetting appBaseSetting = AppBaseSettingManager.getAppBaseSettingByName("vipUseTip");
                String url = appBaseSetting==null?"":appBaseSetting.getModelValue();
                AlertDialogHelper.showWebHelp(activity,url,"VIP\u51cf\u514d\u8bf4\u660e","file:///android_asset/vip_help.html");
                break;
            }
            case R.id.ib_emergencyHelp:
            {
                AppBaseSetting appBaseSetting = AppBaseSettingManager.getAppBaseSettingByName("orderUrgentAddTip");
                String url = appBaseSetting==null?"":appBaseSetting.getModelValue();
                AlertDialogHelper.showWebHelp(activity,url,"\u52a0\u6025\u5355\u8bf4\u660e","file:///android_asset/emergency_order_help.html");
                break;
            }
            case R.id.btn_pay:
                AnalyticsHelper.recordEventByResId(R.string.umeng_event_order_confirm_go_to_pay);
                // Paying needs a logged-in user, at least one violation and a network connection;
                // when any is missing nothing starts beyond the login redirect.
                if (UserManager.checkIfLoginAndGoToLoginActivityIfNot(activity)) {
                    Boolean flag = true;
                    if (violations == null || violations.size() <= 0) {
                        flag = false;
                    }
                    if (NetworkChecker.isNetworkAvailable() && flag) {
                        pendingAction = TYPE_PAY;
                        payType = payTypeAdapter.getSelectedPaytype();
                        // A payTotal of exactly 0 replaces the pay type chosen in the list with
                        // FREEPAY.
                        if (payTotal == 0) {
                            payType = PayManager.PayType.FREEPAY;
                        }
                        new PayAsyncTask(this, payType, payTotal).execute();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hands the picker the coupon data parsed by bindCoupons, with couponCanDiscountFee cast to
     * int, so 12.9 is sent as 12. Request code 108 routes the result back to onCouponsSelected.
     */
    private void openCouponSelect() {
        AnalyticsHelper.recordEventByResId(R.string.umeng_event_order_confirm_select_union_pay);
        Intent intent = new Intent();
        intent.setClass(activity, SelectCouponsActivity.class);
        intent.putExtra("serviceMoney", (int)couponCanDiscountFee);
        intent.putExtra("violationCount", couponCount);
        intent.putExtra("couponsIds", couponsIds);
        intent.putExtra("selectCouponsTempViolations", (ArrayList) selectedCouponViolations);
        startActivityForResult(intent, 108);
    }

    /**
     * Only a positive VIP discount counts; zero, or a value that failed to parse, gives false.
     */
    public boolean hasVipDiscount() {
        return vipDiscountTotalFee > 0;
    }

    /**
     * Set from the server's totalFee in bindOrderInfo; it is the amount shown, used for pay type
     * loading and passed to PayAsyncTask.
     */
    double payTotal;
    /**
     * Parsed in bindCoupons; this value and couponCount go to the coupon picker, while
     * couponDiscountFee only decides how the coupon row is labelled.
     */
    private double couponCanDiscountFee;
    private double couponDiscountFee;
    private int couponCount;
    // 当保存和加载原始页面数据时，加载原始数据
    private void loadArguments(Bundle savedInstanceState) {
        // Restored state takes precedence over the intent. It holds violations as the JSON written
        // by onSaveInstanceState, while the intent holds the Serializable list from start. In both
        // cases carNumber stays null when CarManager has no car for carId.
        if (savedInstanceState != null) {
            carId = savedInstanceState.getString("carId");
            Car car = CarManager.getCar(carId);
            if (car!=null) carNumber =car.getCarnumber();
            if (savedInstanceState.containsKey("shouldPayViolations")) {
                String json = savedInstanceState.getString("shouldPayViolations");
                violations = new Gson().fromJson(json, new OrderConfirmViolationListType(this).getType());
            }
        } else {
            Intent intent = getIntent();
            carId = intent.getStringExtra("carId");
            Car car = CarManager.getCar(carId);
            if (car!=null) carNumber =car.getCarnumber();
            if (intent.hasExtra("shouldPayViolations")) {
                violations = (List<Violation>) intent.getSerializableExtra("shouldPayViolations");
            }
        }
        // With no violations from either source the activity finishes.
        if (violations == null || violations.size() < 1) {
            finish();
        }
    }

    /**
     * Sets pageTitle from the order confirm page string resource.
     */
    @Override
    public void initView() {
        pageTitle= MainApplication.getResString(R.string.cxy_event_page_order_confirm);
    }
}
