/*
 * Shows one license-plate order's details. onCreate binds the views, reads the order id and origin
 * path from the intent, creates the presenter, then loadOrder shows only the loading panel and
 * asks the presenter for the order. The public showOrderDetail and showNetworkError each replace
 * that state with either the detail scroll view or the empty/error view, so exactly one of the
 * three panels is visible at a time. showOrderDetail keeps the order and fills a three-step status
 * bar (pay, handling, finish), the progress text and the order fields. When the screen is opened
 * from the pay-success path, the toolbar back button is replaced by a "my order" label and the
 * hardware back key is routed to onBack.
 */
package com.drarinor.chinapost.view.activity.order;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drarinor.applib.util.AppInfoUtils;
import com.drarinor.chinapost.R;
import com.drarinor.chinapost.bean.LpOrderDetail;
import com.drarinor.chinapost.bean.LpOrderStatus;
import com.drarinor.chinapost.bean.LpProgress;
import com.drarinor.chinapost.bean.ProgressStatus;
import com.drarinor.chinapost.biz.orderbiz.OrderBiz;
import com.drarinor.chinapost.presenter.activitypresenter.lporderconfirm.LpOrderDetailPresenter;
import com.drarinor.chinapost.view.activity.LpHandleDetailActivity;
import com.drarinor.chinapost.view.base.AppCompatBaseActivity;
import com.drarinor.chinapost.view.custom.ExpandedListView;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情界面
 */
public class LpOrderDetailView extends AppCompatBaseActivity implements View.OnClickListener {

    /**
     * 进度条
     */
    private LinearLayout loadingLayout;
    /**
     * 滚动
     */
    private ScrollView bodyScroll;
    /**
     * 空、错误界面
     */
    private View emptyView;
    /**
     * Retry button of the empty view. It stays hidden after initViews and is only shown by
     * showNetworkError.
     */
    private Button emptyAction;
    private TextView emptyText1;
    private TextView emptyText2;
    private ImageView emptyIcon;

    /**
     * 状态
     */
    private ImageView payScheduleIcon;
    /**
     * Texts of the three status steps. showStatus may replace their wording as well as their
     * colors.
     */
    private TextView payScheduleText;
    private ImageView line1;
    private ImageView proxyScheduleIcon;
    private TextView proxyScheduleText;
    private ImageView line2;
    private ImageView finishScheduleIcon;
    private TextView finishScheduleText;

    /**
     * 违章列表
     */
    private ExpandedListView violationList;
    /**
     * 进度
     */
    private TextView processView;
    /**
     * Title and optional detail line of the current progress, filled by showProgress.
     */
    private TextView progressStatusView;
    private TextView progressStatusInfoView;
    /**
     * 实际上已无用
     */
    private TextView unusedTextView;
    /**
     * Receives the fixed "how to handle" string each time an order is shown.
     */
    private TextView handleTipsView;

    // 订单编号
    private TextView orderNumLabelView;
    private TextView orderNumView;
    // 支付方式
    private TextView payTypeLabelView;
    private TextView payTypeView;
    // 支付流水号
    private TextView payNumLabelView;
    private TextView payNumView;
    // 下单时间
    private TextView createTimeLabelView;
    private TextView createTimeView;


    // 上下文
    private Context context;
    /**
     * Created in parseIntent, so it is null until onCreate has called parseIntent.
     */
    private LpOrderDetailPresenter presenter;
    // 被查看的订单
    private LpOrderDetail orderDetail;
    /**
     * Order id kept so the retry button and onActivityResult reload the same order. It holds ""
     * until parseIntent runs, and it becomes null if the intent has no "orderId" extra.
     */
    String pendingOrderId = "";

    // 是否从支付成功界面进来
    private boolean fromPaySuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = AppInfoUtils.getString(R.string.epo_activity_order_detail);
        attachHost(this, title);
        setContentView(R.layout.epo_activity_violation_order_detail);
        // setContentView must come before this line and before initViews, because both look up
        // views inside the inflated layout.
        initToolbarWithTitle(R.id.epo_vg_title, title);

        context = this;
        // Must run before loadOrder, which changes the visibility of the panels bound here.
        initViews();
        // 获取订单id
        pendingOrderId = parseIntent();
        loadOrder(pendingOrderId);

    }


    /**
     * 展示订单详情
     *
     * @param orderDetail
     */
    public void showOrderDetail(LpOrderDetail orderDetail) {
        // Stored so that later clicks (progress and handle detail) can read the loaded order.
        this.orderDetail = orderDetail;
        // 隐藏进度条
        loadingLayout.setVisibility(View.GONE);
        // 显示订单详情页面
        bodyScroll.setVisibility(View.VISIBLE);
        // 空，错误页面隐藏
        emptyView.setVisibility(View.GONE);


        // 订单状态
        LpOrderStatus.StautsType orderStatus = orderDetail.getStatus();
        // Progress may be null. showStatus then treats the order as not failed, and the progress
        // rows are left unchanged.
        ProgressStatus progressStatus = orderDetail.getProgress();
        // 显示状态
        showStatus(orderStatus, progressStatus);
        // 进度状态
        if (progressStatus != null) {
            showProgress(progressStatus);
        }

        // 订单信息
        showOrderInfo(orderDetail);

        // 怎么办理
        String handleTips = getString(R.string.epo_activity_violation_order_detail_handle_tips);
        // Same text for every order, set again on each load.
        handleTipsView.setText(handleTips);
    }

    /**
     * 解析数据，获取订单编号
     * <p/>
     * 由支付成功界面跳到此界面时，
     * 隐藏返回按钮，显示我的订单
     */
    private String parseIntent() {
        Intent intent = getIntent();
        String orderId = intent.getStringExtra("orderId");

        // Defaults to 0 when no "path" extra is given, so only a caller that passes the
        // PAY_SUCCESS code triggers the special toolbar and back-key handling.
        int originCode = intent.getIntExtra("path", 0);
        if (OrderBiz.OrderPath.PAY_SUCCESS.getCode() == originCode) {
            fromPaySuccess = true;
            // 隐藏返回按钮
            ImageButton backButton = (ImageButton) findViewById(R.id.epo_ib_back);
            // The hardware back key is intercepted separately in onKeyDown through fromPaySuccess.
            backButton.setVisibility(View.GONE);

            // 显示我的订单
            TextView textView = (TextView) findViewById(R.id.epo_tv_left);
            textView.setVisibility(View.VISIBLE);
            textView.setText(getString(R.string.epo_my_order));
            // Clicks reach onClick, match epo_tv_left and go to onBackClick.
            textView.setOnClickListener(this);

        }

        presenter = new LpOrderDetailPresenter(this);
        return orderId;
    }


    /**
     * 展示订单状态，初始化时会调用
     *
     * @param orderStatus
     */
    private void showStatus(LpOrderStatus.StautsType orderStatus, ProgressStatus progressStatus) {

        // State-list forms of the primary and gray colors for setTextColor. The int colors below
        // are used for backgrounds and for the red text.
        ColorStateList primaryStateList = AppInfoUtils.getColorStateList(R.color.epo_text_primary);
        ColorStateList grayStateList = AppInfoUtils.getColorStateList(R.color.epo_text_gray);

        // True only for the three *_FAIL progress types, and false when progress is null. It
        // decides between the green path and the red path in both status groups.
        boolean handleFail = false;
        if (progressStatus != null) {
            ProgressStatus.ProgressType progressType = progressStatus.getProgressType();
            switch (progressType) {
                case APPOINTMANE_APPLICATION_FAIL:
                case SEND_ORDER_FAIL:
                case MAKE_CARD_FAIL:
                    handleFail = true;
                    break;
                default:
                    break;
            }
        }

        int green = ContextCompat.getColor(context, R.color.epo_text_primary);
        int gray = ContextCompat.getColor(context, R.color.epo_text_gray);
        int red = ContextCompat.getColor(context, R.color.epo_text_red);

        // Paints the bar from the order status. Example: ORDER_FINISH with MAKE_CARD_FAIL turns
        // the handling icon and the second line red, and the finish label is replaced by the
        // order-closed text in red. Statuses not listed leave the bar as inflated.
        switch (orderStatus) {
            case ORDER_HANDLING:
                // 支付完成
                payScheduleIcon.setImageResource(R.drawable.epo_img_iv_common_green);
                line1.setBackgroundColor(green);
                // 办理中
                proxyScheduleIcon.setImageResource(R.drawable.epo_img_iv_common_handling_green);
                line2.setBackgroundColor(gray);
                // 完成图标灰色
                finishScheduleIcon.setImageResource(R.drawable.epo_img_iv_common_gray);
                // 如果是正常，为绿色
                // 如果是异常，为红色
                if (orderStatus == LpOrderStatus.StautsType.ORDER_HANDLING) {
                    // The enclosing status check always holds inside this case, so only handleFail
                    // chooses between the green and red handling step.
                    if (!handleFail) {
                        // 办理中
                        proxyScheduleText.setTextColor(primaryStateList);
                    } else {
                        // 办理异常
                        String errMsg = context.getString(R.string.epo_activity_order_detail_handle_lp_err);
                        // Replaces the step's label text as well as its color, and marks the icon
                        // red.
                        proxyScheduleText.setText(errMsg);
                        proxyScheduleText.setTextColor(red);
                        proxyScheduleIcon.setImageResource(R.drawable.epo_img_iv_common_handling_red);
                    }
                }

                // 正常颜色
                payScheduleText.setTextColor(primaryStateList);
                finishScheduleText.setTextColor(grayStateList);
                break;
            // The three terminal statuses share one rendering. Only a failed progress type sets
            // them apart, showing the closed state in red.
            case ORDER_FINISH:
            case ORDER_REFUNDED:
            case ORDER_INVALID:
                // 支付完成
                payScheduleIcon.setImageResource(R.drawable.epo_img_iv_common_handling_green);
                line1.setBackgroundColor(green);
                // 办理正常
                if (!handleFail) {
                    proxyScheduleIcon.setImageResource(R.drawable.epo_img_iv_common_handling_green);
                    line2.setBackgroundColor(green);
                    // 已完成
                    finishScheduleIcon.setImageResource(R.drawable.epo_img_iv_common_handling_green);

                    payScheduleText.setTextColor(primaryStateList);
                    proxyScheduleText.setTextColor(primaryStateList);
                    finishScheduleText.setTextColor(primaryStateList);
                } else {
                    // 办理失败
                    proxyScheduleIcon.setImageResource(R.drawable.epo_img_iv_common_red);
                    line2.setBackgroundColor(red);
                    // 订单关闭
                    finishScheduleIcon.setImageResource(R.drawable.epo_img_iv_common_handling_red);

                    payScheduleText.setTextColor(primaryStateList);
                    proxyScheduleText.setTextColor(red);
                    finishScheduleText.setTextColor(red);
                    String errMsg = context.getString(R.string.epo_activity_order_detail_order_close);
                    finishScheduleText.setText(errMsg);
                }
                break;
            // Any other status changes nothing in the bar.
            default:

        }

    }

    /**
     * 展示办理进度
     */
    private void showProgress(ProgressStatus progressStatus) {
        String progressTitle = progressStatus.getTitle();
        String progressInfo = progressStatus.getInfo();

        ProgressStatus.ProgressType progressType = progressStatus.getProgressType();
        boolean isFail = false;
        // Only the three fail types set isFail. Every other type, listed or not, keeps the normal
        // colors.
        switch (progressType) {
            case APPOINTMANE_APPLICATION:
            case APPOINTMANE_APPLICATION_SUCCESS:
            case SENDING_ORDER:
            case REFUND_APPLICATION:
            case REFUND_HANDLING:
            case MAKE_CARD_SUCCESS:
                break;
            case APPOINTMANE_APPLICATION_FAIL:
            case SEND_ORDER_FAIL:
            case MAKE_CARD_FAIL:
                isFail = true;
                break;
            default:
                break;
        }

        int textColor;
        int quiteColor;
        // Normal state: primary title with gray info. Failure: both title and info are red.
        if (!isFail) {
            // 正常
            textColor = ContextCompat.getColor(context, R.color.epo_text_primary);
            quiteColor = ContextCompat.getColor(context, R.color.epo_text_gray);
        } else {
            textColor = ContextCompat.getColor(context, R.color.epo_text_red);
            quiteColor = ContextCompat.getColor(context, R.color.epo_text_red);
        }


        progressStatusView.setTextColor(textColor);
        progressStatusView.setText(progressTitle);

        // The info line is hidden when the text is null or empty and shown only when there is
        // text.
        if (!TextUtils.isEmpty(progressInfo)) {
            progressStatusInfoView.setText(progressInfo);
            progressStatusInfoView.setTextColor(quiteColor);
            progressStatusInfoView.setVisibility(View.VISIBLE);
        } else {
            progressStatusInfoView.setVisibility(View.GONE);
        }
    }


    /**
     * 加载订单
     */
    private void loadOrder(String orderId) {
        // 显示进度条
        loadingLayout.setVisibility(View.VISIBLE);
        // 空，错误页面隐藏
        emptyView.setVisibility(View.GONE);
        // 订单详情页面隐藏
        bodyScroll.setVisibility(View.GONE);

        // The loading panel stays visible until the presenter calls showOrderDetail,
        // showNetworkError or resetLoading.
        presenter.loadLpOrderDetail(orderId);
    }

    /**
     * Error state: hides loading and details and shows the empty view with the retry button
     * visible. The button's listener reloads pendingOrderId.
     */
    public void showNetworkError() {
        // 隐藏进度条
        loadingLayout.setVisibility(View.GONE);
        // 订单详情页面隐藏
        bodyScroll.setVisibility(View.GONE);
        // 显示网络错误界面
        emptyView.setVisibility(View.VISIBLE);
        emptyAction.setVisibility(View.VISIBLE);
        emptyIcon.setImageResource(R.drawable.epo_img_iv_vg_common_empty_view_net_work_error);
        // 显示重新加载界面
        emptyText1.setText(AppInfoUtils.getString(R.string.epo_net_time_out));
        // The second empty-view line is not used for this error.
        emptyText2.setVisibility(View.GONE);
    }


    /**
     * 展示订单信息
     *
     * @param orderDetail
     */
    private void showOrderInfo(LpOrderDetail orderDetail) {
        // 订单编号
        String orderNum = orderDetail.getOrderId();
        // 支付方式
        String payType = orderDetail.getPayType().toString();
        // 支付流水号
        String paySerialNum = orderDetail.getPayNum();
        // 下单时间
        String orderTime = orderDetail.getCreateTime();

        // 控制字段显示
        // 订单编号
        if (!TextUtils.isEmpty(orderNum)) {
            // Each optional field hides its label together with its value when the value is null
            // or empty, so no orphan label remains. Pay type has no such check and is always
            // shown.
            orderNumView.setText(orderNum);
            orderNumView.setVisibility(View.VISIBLE);
            orderNumLabelView.setVisibility(View.VISIBLE);
        } else {
            orderNumView.setVisibility(View.GONE);
            orderNumLabelView.setVisibility(View.GONE);
        }

        // 支付方式
        payTypeView.setText(payType);

        // 支付流水号
        if (!TextUtils.isEmpty(paySerialNum)) {
            payNumView.setText(paySerialNum);
            payNumView.setVisibility(View.VISIBLE);
            payNumLabelView.setVisibility(View.VISIBLE);
        } else {
            payNumView.setVisibility(View.GONE);
            payNumLabelView.setVisibility(View.GONE);
        }

        // 下单时间
        if (!TextUtils.isEmpty(orderTime)) {
            createTimeView.setText(orderTime);
            createTimeView.setVisibility(View.VISIBLE);
            createTimeLabelView.setVisibility(View.VISIBLE);
        } else {
            createTimeView.setVisibility(View.GONE);
            createTimeLabelView.setVisibility(View.GONE);
        }

        String orderAmount = orderDetail.getOrderAmount();
        // 订单总额
        String value = presenter.getOrderText(orderAmount);
        // 订单总额字符串
        String footerValue = context.getString(R.string.epo_money_format, value);
    }

    /**
     * Binds every view field. It must run before any method here that touches those fields.
     */
    private void initViews() {
        // 进度条
        loadingLayout = (LinearLayout) findViewById(R.id.epo_ll_loading);
        // 订单详情
        bodyScroll = (ScrollView) findViewById(R.id.epo_sv_body);
        // 空界面
        emptyView = findViewById(R.id.epo_view_empty);
        // 空操作按钮
        emptyAction = (Button) findViewById(R.id.epo_btn_emptyAction);
        emptyText1 = (TextView) findViewById(R.id.epo_tv_emptyText1);
        emptyText2 = (TextView) findViewById(R.id.epo_tv_emptyText2);
        emptyIcon = (ImageView) findViewById(R.id.epo_iv_emptyIcon);
        // Hidden until a network error makes retry meaningful.
        emptyAction.setVisibility(View.GONE);

        // Retry reads pendingOrderId at click time, so it uses the id set by parseIntent.
        emptyAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新加载
                loadOrder(pendingOrderId);
            }
        });


        // 状态
        payScheduleIcon = (ImageView) findViewById(R.id.epo_iv_pay_schedule);
        line1 = (ImageView) findViewById(R.id.epo_iv_line1);
        proxyScheduleIcon = (ImageView) findViewById(R.id.epo_iv_proxy_schedule);
        line2 = (ImageView) findViewById(R.id.epo_iv_line2);
        finishScheduleIcon = (ImageView) findViewById(R.id.epo_iv_finish_schedule);
        payScheduleText = (TextView) findViewById(R.id.epo_tv_pay_schedule);
        proxyScheduleText = (TextView) findViewById(R.id.epo_tv_proxy_schedule);
        finishScheduleText = (TextView) findViewById(R.id.epo_tv_finish_schedule);

        // 进度(总可见)
        processView = (TextView) findViewById(R.id.epo_tv_process);
        progressStatusView = (TextView) findViewById(R.id.epo_tv_progress_status);
        progressStatusInfoView = (TextView) findViewById(R.id.epo_tv_progress_status_info);

        // 订单编号
        orderNumLabelView = (TextView) findViewById(R.id.epo_tv_order_num_txt);
        orderNumView = (TextView) findViewById(R.id.epo_tv_order_num);
        // 支付方式
        payTypeLabelView = (TextView) findViewById(R.id.epo_tv_pay_type_txt);
        payTypeView = (TextView) findViewById(R.id.epo_tv_pay_type);
        // 支付流水号
        payNumLabelView = (TextView) findViewById(R.id.epo_tv_pay_num_txt);
        payNumView = (TextView) findViewById(R.id.epo_tv_pay_num);
        // 下单时间
        createTimeLabelView = (TextView) findViewById(R.id.epo_tv_order_create_time_txt);
        createTimeView = (TextView) findViewById(R.id.epo_tv_order_create_time);

        // 如何办理
        handleTipsView = (TextView) findViewById(R.id.epo_tv_handle_tips);

        // The progress label is the only view here registered with this activity as its listener.
        // Its click opens the progress screen.
        processView.setOnClickListener(this);
        violationList = (ExpandedListView) findViewById(R.id.epo_lv_violation);
    }


    @Override
    public void onClick(View view) {
        // Dispatches by view id. After the local handling, the base class still gets each click
        // through super.onClick.
        int id = view.getId();
        if (id == R.id.epo_tv_process) {
            // 查看进度
            openProgress();
        } else if (id == R.id.epo_rl_lp) {
            // 办理详情
            openHandleDetail();
        } else if (id == R.id.epo_tv_left) {
            onBackClick();
        }
        super.onClick(view);
    }


    private void onBackClick() {
        onBack();
    }

    /**
     * Passes the whole loaded order under "order" to the handle-detail screen.
     */
    private void openHandleDetail() {
        Intent intent = new Intent();
        intent.setClass(context, LpHandleDetailActivity.class);
        intent.putExtra("order", orderDetail);
        startActivity(intent);
    }

    /**
     * 办理进度
     */
    private void openProgress() {
        // Sends the plate type, plate name, acceptance number and progress list as separate
        // extras. The list's runtime class must be Serializable, or the cast throws
        // ClassCastException.
        Intent intent = new Intent();
        intent.setClass(context, LpHandleProgressActivity.class);
        // 号牌类型
        String lpType = orderDetail.getLpRenewTypeName();
        // 车牌号
        String lpName = orderDetail.getOrderLp().getName();
        // 受理编号
        String lpHandleCode = orderDetail.getAcceptanceNbr();
        // 办理进度
        List<LpProgress> lpHandleProgress = orderDetail.getListLpProgress();
        intent.putExtra("lpType", lpType);
        intent.putExtra("lpName", lpName);
        intent.putExtra("lpHandleCode", lpHandleCode);
        intent.putExtra("lpHandleProgress", (Serializable) lpHandleProgress);
        startActivity(intent);
    }


    /**
     * 返回处理，当前为空实现
     */
    public void onBack() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Only the first back-key event counts (repeat count 0). From the pay-success path it is
        // consumed and sent to onBack, so the default close does not happen. Every other key or
        // repeat goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (fromPaySuccess) {
                // 返回按钮消失，按键也消失
                onBack();
                result = true;
            } else {
                result = super.onKeyDown(keyCode, event);
            }

        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Hides only the loading panel and leaves the body and empty views as they are. The presenter
     * is then attached to this activity again.
     */
    public void resetLoading() {
        loadingLayout.setVisibility(View.GONE);
        presenter.attachView((Context) this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // For request 105, result code 1004 reloads the same order. Any other result closes
            // this screen.
            case 105:
                // 重新加载本地订单详情
                if (resultCode == 1004) {
                    loadOrder(pendingOrderId);
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
