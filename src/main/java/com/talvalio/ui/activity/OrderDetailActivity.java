/*
 * Shows the details of one order, whose id arrives as the "orderId" intent extra, loading it in
 * the background and rendering it as a three-step progress bar, fee lines and a violation list.
 * onCreate looks up all views before initData, because initData writes into them and attaches the
 * adapter to the shared violationTempList. OrderDetailLoadTask fetches the order from the network,
 * saving it locally on code "1000" or reading the local copy otherwise. On the UI thread it either
 * binds the order or shows the empty view with a retry button. The volatile loading flag keeps a
 * new load from starting while one is running, whether from onCreate, the retry button or a
 * returned result.
 */
package com.talvalio.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drarinor.applib.util.ToastUtils;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.BaseActivity;
import com.talvalio.common.analytics.AnalyticsHelper;
import com.talvalio.http.network.OrderNetManager;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.OrderConfirmViolationTemp;
import com.talvalio.model.entity.Order;
import com.talvalio.model.entity.OrderCar;
import com.talvalio.model.entity.OrderJiaShiZheng;
import com.talvalio.model.manager.AppBaseSettingManager;
import com.talvalio.model.manager.OrderCarManager;
import com.talvalio.model.manager.OrderJiaShiZhengManager;
import com.talvalio.model.manager.OrderManager;
import com.talvalio.model.manager.OrderViolationManager;
import com.talvalio.model.manager.UserManager;
import com.talvalio.ui.adapter.OrderConfirmViolationTempListAdapter;
import com.talvalio.util.AppUtils2;

import java.util.ArrayList;
import java.util.List;

//订单详情Activity
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = OrderConfirmActivity.class.getSimpleName();
    /**
     * Holds this activity as a BaseActivity so the inner task and listeners can pass it where a
     * context or activity is needed.
     */
    private BaseActivity activity = this;
    private LinearLayout orderFeeLayout; //订单费用列表
    /**
     * Written by the load task on its background thread and read on the UI thread after
     * onPostExecute; null means no order could be found remotely or locally.
     */
    private Order order;
    private OrderCar orderCar; //订单车辆信息
    private OrderJiaShiZheng orderJiaShiZheng; //订单驾驶证信息
    private ScrollView scrollView; //滚动布局
    private LinearLayout loadLayout; //加载进度条布局
    private TextView payScheduleText; //付款进度文本
    private TextView finishScheduleText;  //完成进度文本
    private TextView orderPayStateText; //订单支付状态文本
    private TextView orderPayPromptText; //订单支付提示文本
    private ImageView payScheduleImage; //付款过程图片
    private ImageView proxyScheduleImage; //代缴过程图片
    private ImageView finishScheduleImage; //完成过程图片
    private ImageView orderPayStateImage; //订单支付状态图片
    private ImageView payProxyImage; //付款代缴间隔图片
    private ImageView proxyFinishImage; //代缴完成间隔图片
    private TextView backMyOrderText; //返回我的订单
    private TextView titleText; //标题文本
    private ImageView emptyIcon; //空视图图标
    private TextView orderNumberText; //订单编号
    private TextView payTypeText; //支付方式
    private TextView payCodeText; //付款码
    private TextView createTimeText; //下单时间
    private TextView payTimeText; //付款时间
    private TextView finishTimeText; //处理完成时间
    private Button emptyActionButton; //空布局动作按钮
    private TextView emptyText1; //空布局提示文本1
    private TextView emptyText2; //空布局提示文本2
    private View emptyView; //空布局
    private String orderId; //订单编号
    private RelativeLayout yejiaoLayout; //页脚布局


    private ListView violationsListView;
    private OrderConfirmViolationTempListAdapter violationListAdapter;
    /**
     * Shared with violationListAdapter: the load task refills this same list instance in place, so
     * it must never be reassigned or the adapter would keep showing the old list.
     */
    private List<OrderConfirmViolationTemp> violationTempList = new ArrayList<OrderConfirmViolationTemp>();
    /**
     * Passed to the adapter after each load; set to an empty string when the order has no car.
     */
    private String carNumber;

    /**
     * 加载任务是否在执行
     */
    private volatile boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageInfo(this, getResources().getString(R.string.activity_order_detail));
        setContentView(R.layout.activity_order_detail);
        initViews();
        initData();
        // execute() runs onPreExecute synchronously, so loading is already true before any later
        // click or result can test it.
        if(!loading) {
            new OrderDetailLoadTask().execute();
        }
    }

    private void initData() {
        AnalyticsHelper.recordEvent(MainApplication.getResString(R.string.umeng_event_my_order_enter_detail));
        TextView customerServicePhoneNumber = (TextView)this.findViewById(R.id.tv_customerServicePhoneNumber);
        customerServicePhoneNumber.setText(AppBaseSettingManager.getSecondCustomerServicePhoneNumber());
        titleText.setText(MainApplication.getResString(R.string.order_detail));
        // Read here, before any load task starts, because the task's background query uses this
        // value.
        orderId = getIntent().getStringExtra("orderId");

        // The adapter is built once around violationTempList; later loads only change the list's
        // contents and call notifyDataSetChanged.
        violationListAdapter = new OrderConfirmViolationTempListAdapter(activity, violationsListView, violationTempList);
        violationsListView.setAdapter(violationListAdapter);

        // Giving focus to a text near the top keeps the ScrollView from jumping to a focusable
        // child such as the violation ListView.
        payScheduleText.setFocusable(true);
        payScheduleText.setFocusableInTouchMode(true);
        payScheduleText.requestFocus();
    }

    private void initViews() {
        emptyActionButton = (Button)this.findViewById(R.id.btn_emptyAction);
        payScheduleImage = (ImageView)this.findViewById(R.id.iv_paySchedule);
        proxyScheduleImage = (ImageView)this.findViewById(R.id.iv_proxySchedule);
        finishScheduleImage = (ImageView)this.findViewById(R.id.iv_finishSchedule);
        orderPayStateImage = (ImageView)this.findViewById(R.id.iv_orderPayState);
        payProxyImage = (ImageView)this.findViewById(R.id.iv_payProxy);
        proxyFinishImage = (ImageView)this.findViewById(R.id.iv_proxyFinish);
        emptyIcon = (ImageView)this.findViewById(R.id.iv_emptyIcon);
        loadLayout = (LinearLayout)this.findViewById(R.id.ll_load);
        orderFeeLayout = (LinearLayout)this.findViewById(R.id.ll_orderFeeList);
        violationsListView = (ListView)this.findViewById(R.id.lv_violations);
        scrollView = (ScrollView)this.findViewById(R.id.scv);
        payScheduleText = (TextView)this.findViewById(R.id.tv_paySchedule);
        finishScheduleText = (TextView)this.findViewById(R.id.tv_finishSchedule);
        backMyOrderText = (TextView)this.findViewById(R.id.tv_backMyOrder);
        titleText = (TextView)this.findViewById(R.id.tv_title);
        orderPayStateText = (TextView)this.findViewById(R.id.tv_orderPayState);
        orderPayPromptText = (TextView)this.findViewById(R.id.tv_orderPayPrompt);
        orderNumberText = (TextView)this.findViewById(R.id.tv_orderBianHao);
        payTypeText = (TextView)this.findViewById(R.id.tv_payType);
        payCodeText = (TextView)this.findViewById(R.id.tv_payCode);
        createTimeText = (TextView)this.findViewById(R.id.tv_createTime);
        payTimeText = (TextView)this.findViewById(R.id.tv_payTime);
        emptyText1 = (TextView)this.findViewById(R.id.tv_emptyText1);
        emptyText2 = (TextView)this.findViewById(R.id.tv_emptyText2);
        finishTimeText = (TextView)this.findViewById(R.id.tv_finishTime);
        emptyView = this.findViewById(R.id.include_emptyView);
        yejiaoLayout = (RelativeLayout)this.findViewById(R.id.rl_yejiao);
        // The empty view uses only the first prompt line; the second stays hidden for the whole
        // life of the page.
        emptyText2.setVisibility(View.GONE);
        backMyOrderText.setOnClickListener(this);
        emptyActionButton.setOnClickListener(this);
    }

    //绑定订单详情
    protected void bindOrderDetail() {
        // Requires order to be non-null; showResult calls this only in that case. The id is joined
        // to an empty string so the format always receives a String.
        this.orderNumberText.setText(activity.getString(R.string.activity_order_detail_order_bian_hao_format, ""+order.getOrderId()));
        this.payTypeText.setText(activity.getString(R.string.activity_order_detail_order_pay_type_format, order.getPayType().toString()));
        this.payCodeText.setText(activity.getString(R.string.activity_order_detail_order_pay_code_format,  order.getPayNo()));
        this.createTimeText.setText(activity.getString(R.string.activity_order_detail_order_create_time_format,  order.getInsertTime()));
        this.payTimeText.setText(activity.getString(R.string.activity_order_detail_order_pay_time_format,  order.getPayTime()));
        // Only a returned or finished order gets a time label here; for an order being handled the
        // label is hidden later by showHandlingStatus.
        if(order.isOrderReturned()) {
            this.finishTimeText.setText(activity.getString(R.string.activity_order_detail_order_cancel_time_format,  order.getUpdateTime()));
        } else if(order.isOrderFinished()) {
            this.finishTimeText.setText(activity.getString(R.string.activity_order_detail_order_finish_time_format,  order.getUpdateTime()));
        }


        List<String> orderFeeList = order.getOrderFeeList();
        // Old rows are removed first so that a reload does not add the fee lines a second time.
        this.orderFeeLayout.removeAllViews();
        if(orderFeeList != null && orderFeeList.size() > 0) {
            this.orderFeeLayout.setVisibility(View.VISIBLE);
            for(String fee : orderFeeList) {
                // Each fee is a separate inflated TextView; inflating with no parent means the
                // item root's own layout params are not applied.
                TextView textView = (TextView)LayoutInflater.from(activity).inflate(R.layout.item_order_detail_order_fee_list, null);
                textView.setText(fee);
                this.orderFeeLayout.addView(textView);
            }
        } else {
            this.orderFeeLayout.setVisibility(View.GONE);
        }

        // Runs last so the status methods can change finishTimeText's visibility after its text
        // has been set above.
        updateStatusView(order);
    }

    /**
     * Picks one of three states, checked in this order; an order matching none of them leaves the
     * progress views and footer as they were.
     */
    private void updateStatusView(Order order) {
        if(order.isOrderHandling()){
            //处理中
            showHandlingStatus(0xFF2FB3FE, 0xFFABABAB);
            yejiaoLayout.setVisibility(View.VISIBLE);
        } else if(order.isOrderFinished()) {
            //完成
            showFinishedStatus(0xFF2FB3FE);
            yejiaoLayout.setVisibility(View.VISIBLE);
        } else if(order.isOrderReturned()) {
            //已退回
            yejiaoLayout.setVisibility(View.GONE);
            showCancelledStatus(0xFF2FB3FE, 0xFFEC4353);
        }
    }

    /**
     * Returned order: the first two steps are drawn complete, while the last connector, step label
     * and status text take secondaryColor. The prompt embeds the customer service phone number.
     */
    private void showCancelledStatus(int primaryColor, int secondaryColor) {
        payScheduleImage.setImageResource(R.drawable.img_iv_common_schedule_finish);
        payProxyImage.setBackgroundColor(primaryColor);
        proxyScheduleImage.setImageResource(R.drawable.img_iv_common_schedule_finish);
        proxyFinishImage.setBackgroundColor(secondaryColor);
        finishScheduleImage.setImageResource(R.drawable.img_iv_common_schedule_cancel);
        finishScheduleText.setText(MainApplication.getResString(R.string.activity_order_detail_order_cancel));
        finishScheduleText.setTextColor(secondaryColor);
        orderPayStateImage.setImageResource(R.drawable.img_iv_activity_order_confirm_wrong);
        orderPayStateText.setText(MainApplication.getResString(R.string.activity_order_detail_order_cancel));
        orderPayStateText.setTextColor(secondaryColor);
        String customerServicePhoneNumber = AppBaseSettingManager.getSecondCustomerServicePhoneNumber();
        orderPayPromptText.setText(MainApplication.getResString(R.string.activity_order_detail_order_status_prompt_cancel_format, customerServicePhoneNumber));
        // The cancel time line is hidden when the order has no update time, so it never shows a
        // blank time.
        if (TextUtils.isEmpty(order.getUpdateTime())) {
            finishTimeText.setVisibility(View.GONE);
        } else {
            finishTimeText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finished order: all connectors take the one colour, and the final step uses the in-progress
     * drawable.
     */
    private void showFinishedStatus(int colorBlue) {
        payScheduleImage.setImageResource(R.drawable.img_iv_common_schedule_finish);
        payProxyImage.setBackgroundColor(colorBlue);
        proxyScheduleImage.setImageResource(R.drawable.img_iv_common_schedule_finish);
        proxyFinishImage.setBackgroundColor(colorBlue);
        finishScheduleImage.setImageResource(R.drawable.img_iv_activity_order_confirm_schedule_progressing);
        finishScheduleText.setText(MainApplication.getResString(R.string.activity_order_detail_order_success));
        finishScheduleText.setTextColor(colorBlue);
        orderPayStateImage.setImageResource(R.drawable.img_iv_activity_order_confirm_right);
        orderPayStateText.setText(MainApplication.getResString(R.string.activity_order_detail_order_success));
        orderPayStateText.setTextColor(colorBlue);
        orderPayPromptText.setText(MainApplication.getResString(R.string.activity_order_detail_order_status_prompt_success));
        if (TextUtils.isEmpty(order.getUpdateTime())) {
            finishTimeText.setVisibility(View.GONE);
        } else {
            finishTimeText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Order being handled: the pay step is complete and the proxy step shows progress. The last
     * connector and final label are greyed, and no finish time is shown.
     */
    private void showHandlingStatus(int colorBlue, int colorGray) {
        payScheduleImage.setImageResource(R.drawable.img_iv_common_schedule_finish);
        payProxyImage.setBackgroundColor(colorBlue);
        proxyScheduleImage.setImageResource(R.drawable.img_iv_activity_order_confirm_schedule_progressing);
        proxyFinishImage.setBackgroundColor(colorGray);
        finishScheduleImage.setImageResource(R.drawable.img_iv_common_schedule_future);
        finishScheduleText.setText(MainApplication.getResString(R.string.activity_order_detail_order_success));
        finishScheduleText.setTextColor(colorGray);
        orderPayStateImage.setImageResource(R.drawable.img_iv_activity_order_confirm_right);
        orderPayStateText.setText(MainApplication.getResString(R.string.activity_order_detail_pay_success));
        orderPayStateText.setTextColor(colorBlue);
        orderPayPromptText.setText(MainApplication.getResString(R.string.activity_order_detail_order_status_prompt_handling));
        finishTimeText.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after a previous one are dropped before any action runs.
        if(AppUtils2.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_backMyOrder:
                goBack();
                break;

            case R.id.btn_emptyAction:
                // Retry from the empty view; ignored while a load is already running.
                if(!loading) {
                    new OrderDetailLoadTask().execute();
                }
                break;
        }
    }

    /**
     * Leaves the page based on the "from" extra: opened from MyOrderActivity it just finishes,
     * otherwise it opens OrderListActivity first and then finishes.
     */
    private void goBack() {
        String from = getIntent().getStringExtra("from");
        if("MyOrderActivity".equals(from)) {
            // The isFinishing check avoids calling finish a second time when the back key path has
            // already begun finishing.
            if(!isFinishing()) {
                finish();
            }
        } else {
            //注意：getIntent().getStringExtra("from") 为null时，都跳转到我的订单列表
            Intent intent = new Intent();
            intent.setClass(activity, OrderListActivity.class);
            startActivity(intent);
            if(!isFinishing()) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean handleResult = false;
        // Only request codes 105 and 200 are handled; results for any other request are ignored.
        if(requestCode == 105 || requestCode == 200) {
            handleResult = true;
        }
        if(handleResult) {
            // Result code 1004 with data leads to either a reload or a jump to the main screen;
            // any other result code closes this page.
            if(resultCode == 1004) {
                handleResultIntent(data);
            } else {
                finish();
            }
        }
    }

    private void handleResultIntent(Intent data) {
        // A 1004 result without an intent does nothing: no reload and no navigation.
        if(data == null) {
            return;
        }
        boolean isExchangeEnvironment = data.getBooleanExtra("isExchangeEnvironment", false);
        // True sends the user to MainActivity; false reloads this order unless a load is already
        // running.
        if(isExchangeEnvironment) {
            goToMainActivity();
        } else if(!loading) {
            new OrderDetailLoadTask().execute();
        }
    }

    private void goToMainActivity() {
        Intent intent = new Intent();
        intent.setClass(activity, MainActivity.class);
        // CLEAR_TOP brings back an existing MainActivity in the task and closes the activities
        // above it, this one included, instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Only the first back key event is handled; repeats from a held key fall through and
        // return false.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            ret = true;
            // Runs the same onClick path as the back text, so navigation follows goBack, unless
            // isFastClick drops it. finish is then called either way.
            backMyOrderText.performClick();
            this.finish();
        }
        return ret;
    }

    //页面统计事件名
    @Override
    public void initView() {
        // Sets the page title used for page statistics to its own string resource, apart from the
        // screen title set in initData.
        pageTitle = MainApplication.getResString(R.string.cxy_event_page_order_detail);
    }

    //订单详情加载任务
    class OrderDetailLoadTask extends AsyncTask<Void, Void, BaseResponse> {
        @Override
        protected BaseResponse doInBackground(Void... params) {
            // Runs off the UI thread, so requestOrderDetail must not touch views; it only fills
            // fields and local storage.
            return requestOrderDetail(params);
        }

        @Override
        protected void onPostExecute(BaseResponse baseResponse) {
            showResult(baseResponse);
        }

        @Override
        protected void onPreExecute() {
            // Hides the old content and shows the progress layout on the UI thread before the
            // background query starts.
            scrollView.setVisibility(View.GONE);
            loadLayout.setVisibility(View.VISIBLE);
            loading = true;
        }

        /**
         * On code "1000" the order is parsed from the response and, if present, its car, license,
         * violations and order record are saved locally. Any other code falls back to the order
         * stored under the same id. In both cases the shared violation list is replaced with the
         * order's recognised violations, and the response is returned for showResult.
         */
        protected BaseResponse requestOrderDetail(Void ...params) {
            BaseResponse baseResponse = OrderNetManager.queryOrderDetail(orderId);
            // The response is used without a null check, so queryOrderDetail must always return an
            // object.
            if("1000".equals(baseResponse.getCode())) {
                order = OrderNetManager.parseOrderResponse(baseResponse);
                if(order != null) {
                    //保存到本地
                    orderCar = order.getOrderCar();
                    orderJiaShiZheng = order.getOrderJiaShiZheng();
                    //订单识别出的违章列表
                    violationTempList.clear();
                    List<OrderConfirmViolationTemp> orderViolationTempList = order.getOrderConfirmViolationTempList();
                    if(orderViolationTempList != null) {
                        violationTempList.addAll(orderViolationTempList);
                    }

                    OrderCarManager.addOrUpdateOrderCar(orderCar);
                    OrderJiaShiZhengManager.addOrUpdateOrderJiaShiZheng(orderJiaShiZheng);
                    // Replaces the stored violations for this order id with the server's list
                    // rather than merging them.
                    OrderViolationManager.resetOrderViolationListsByOrderId(orderId, order.getViolations());
                    OrderManager.addOrder(order);
                }
            } else {
                //从本地数据库取数据
                order = OrderManager.getOrderByOrderId(orderId);
                if(order != null) {
                    violationTempList.clear();
                    List<OrderConfirmViolationTemp> orderViolationTempList = order.getOrderConfirmViolationTempList();
                    if(orderViolationTempList != null) {
                        violationTempList.addAll(orderViolationTempList);
                    }
                }
           }
            return baseResponse;
        }
        /**
         * Runs on the UI thread once the query is done: it hides the progress layout, clears
         * loading, handles code "4001" and then shows either the order or the empty view.
         */
        protected void showResult(BaseResponse baseResponse) {
            loadLayout.setVisibility(View.GONE);
            loading = false;
            if("4001".equals(baseResponse.getCode())) {
                // Code "4001" opens the login flow through goToLoginActivityByTokenTimeOut; the
                // rest of this method still runs afterwards.
                UserManager.goToLoginActivityByTokenTimeOut(activity);
            } else {
                // A message toast appears only when the server call failed but a local order is
                // still shown. With no order, the empty view's network error text shows instead.
                if(!"1000".equals(baseResponse.getCode()) && order != null && !TextUtils.isEmpty(baseResponse.getMsg())){
                    //显示提示消息
                    ToastUtils.showShortToast(activity, baseResponse.getMsg());
                }
            }

            if(order != null) {
                // Reads the car from the loaded order itself, not the orderCar field, because that
                // field is set only on a successful network load.
                OrderCar orderCar = order.getOrderCar();
                if(orderCar != null) {
                    carNumber = orderCar.getCarNumber();
                } else {
                    carNumber = "";
                }
                violationListAdapter.setmCarNumber(carNumber);
                // Refreshes the list now because the background step changed violationTempList
                // without notifying the adapter.
                violationListAdapter.notifyDataSetChanged();

                emptyView.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                //绑定订单详情中的订单信息
                bindOrderDetail();
            } else {
                // Both lookups failed: the page shows the network error empty view, and its button
                // starts a new load through onClick.
                emptyView.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                emptyText1.setText(MainApplication.getResString(R.string.vg_common_empty_view_net_work_error));
                emptyIcon.setImageResource(R.drawable.img_iv_vg_common_empty_view_net_work_error);
                emptyActionButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
