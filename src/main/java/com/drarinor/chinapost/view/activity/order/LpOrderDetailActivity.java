/*
 * Shows the detail of one order and keeps the screen in one of three states: loading, body, or an
 * empty/error view. onCreate binds the views, reads the order id and entry path from the Intent,
 * creates OrderDetailPresenter and asks it to load. showOrderDetail fills the body and
 * showNetError shows the error view; both are public and leave the loading state. The loaded
 * LpOrderDetail is kept in a field, which the click handlers read to open the detail and progress
 * screens. When ExternalAppSetup reports an external host, a login receiver is registered for the
 * activity's lifetime, and going back broadcasts an action instead of finishing.
 */
package com.drarinor.chinapost.view.activity.order;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drarinor.applib.util.AppInfoUtils;
import com.drarinor.chinapost.AppResources;
import com.drarinor.chinapost.bean.LpOrderDetail;
import com.drarinor.chinapost.bean.LpOrderLpDetail;
import com.drarinor.chinapost.bean.LpOrderStatus;
import com.drarinor.chinapost.bean.LpProgress;
import com.drarinor.chinapost.bean.OrderDeliveryAddr;
import com.drarinor.chinapost.bean.ProgressStatus;
import com.drarinor.chinapost.biz.orderbiz.OrderBiz;
import com.drarinor.chinapost.biz.util.ExternalAppSetup;
import com.drarinor.chinapost.presenter.activitypresenter.lporderconfirm.OrderDetailPresenter;
import com.drarinor.chinapost.view.base.AppCompatBaseActivity;
import com.drarinor.chinapost.view.activity.LpHandleDetailActivity;
import com.drarinor.chinapost.view.receiver.LoginStateReceiver;

import java.io.Serializable;
import java.util.List;

public class LpOrderDetailActivity extends AppCompatBaseActivity implements View.OnClickListener {

    /**
     * Each "...Txt" field is the label of a row and its "...Text" partner holds the value;
     * showOrderInfo shows or hides the two together.
     */
    private TextView orderNumTxt;

    private TextView orderNumText;

    private TextView payTypeTxt;

    private TextView payTypeText;

    private TextView payNumTxt;

    private TextView payNumText;

    private TextView orderCreateTimeTxt;

    private TextView orderCreateTimeText;

    private TextView payTimeTxt;

    private TextView payTimeText;

    private TextView deliveryTimeTxt;

    private TextView deliveryTimeText;

    private TextView deliveryNumTxt;

    private TextView deliveryNumText;

    private RelativeLayout moExpendLayout;

    private RelativeLayout hkExpendLayout;

    private RelativeLayout lpLayout;

    private ImageView payScheduleIcon;

    private ImageView lineImage1;

    private ImageView proxyScheduleIcon;

    private ImageView lineImage2;

    private ImageView finishScheduleIcon;

    private TextView payScheduleText;

    private TextView proxyScheduleText;

    private TextView finishScheduleText;

    private TextView processText;

    private TextView lpText;

    private TextView nameText;

    private TextView needInvoiceText;

    private TextView serviceExpendText;

    private TextView lpItemSumText;

    private TextView deliveryNameText;

    private TextView deliveryAddrText;

    private TextView progressStatusText;

    private TextView progressStatusInfoText;

    private TextView hkExpendText;

    private TextView hkExpendTimesText;

    private TextView moExpendText;

    private TextView moExpendTimesText;

    private View emptyView;

    /**
     * Title and time of one progress entry, filled by showLatestProgress.
     */
    TextView stepTitleText;
    TextView stepTimeText;

    private LinearLayout loadingLayout;

    private ScrollView bodyScrollView;

    private Button emptyActionButton;

    private TextView emptyText1;

    private TextView emptyText2;

    private ImageView emptyIcon;

    private Context context;

    /**
     * Stays null until showOrderDetail runs; openLpDetail and openProgress read it, so they rely
     * on a load having completed.
     */
    private LpOrderDetail orderDetail;

    private LoginStateReceiver loginReceiver;

    /**
     * Starts as "" and is replaced by parseIntent's result, which is null if the Intent has no
     * "orderId" extra; onActivityResult reuses it to reload.
     */
    public String orderId = "";

    private OrderDetailPresenter orderDetailPresenter;

    /**
     * Set by parseIntent when the screen was opened from the pay-success path; it changes what the
     * back key and the toolbar's left text do.
     */
    private boolean payPath = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String title = AppInfoUtils.getString(AppResources.StringRes2.epo_activity_order_detail);
        attachHost(this,title);
        setContentView(AppResources.LayoutRes.epo_activity_order_detail);
        initToolbarWithTitle(AppResources.IdRes.epo_vg_title,title);
        context = this;
        // Views must be bound before loadOrder, which toggles loadingLayout and the other state
        // views.
        bindViews();
        // parseIntent also creates orderDetailPresenter, so it has to run before loadOrder uses
        // it; it also looks up toolbar views, so it follows setContentView and
        // initToolbarWithTitle.
        orderId = parseIntent();
        loadOrder(orderId);
        registerLoginReceiver();
    }

    /**
     * Only for an external host: listens for the login success and login fail actions, creating
     * the receiver on first use and reusing it on later calls.
     */
    private void registerLoginReceiver() {
        if (ExternalAppSetup.isExternal()) {
            //注册
            IntentFilter loginFilter = new IntentFilter();
            loginFilter.addAction("com.drarinor.action_login_success");
            loginFilter.addAction("com.drarinor.action_login_fail");
            if (loginReceiver == null) {
                loginReceiver = new LoginStateReceiver(this);
                registerReceiver(loginReceiver, loginFilter);
            } else {
                registerReceiver(loginReceiver,loginFilter);
            }
        }
    }

    /**
     * Switches from loading to the body, then fills each section from the loaded detail.
     */
    public void showOrderDetail(LpOrderDetail orderDetail) {
        this.orderDetail = orderDetail;
        loadingLayout.setVisibility(View.GONE);
        bodyScrollView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        List<LpProgress> progressList = orderDetail.getListLpProgress();
        LpProgress progress = progressList.isEmpty() ? null : progressList.get(progressList.size() - 1);
        LpOrderStatus.StautsType statusType = orderDetail.getStatus();
        LpOrderLpDetail lpDetail = orderDetail.getOrderLp();
        OrderDeliveryAddr deliveryAddr = orderDetail.getOrderDeliveryAddr();
        ProgressStatus progressStatus = orderDetail.getProgress();
        // showStatusSteps copes with a null progress status itself, while showCurrentStatus reads
        // it directly, hence the guard below.
        showStatusSteps(statusType,progressStatus);
        if (progressStatus != null) {
            showCurrentStatus(progressStatus);
        }
        // The following calls read the lp detail, delivery address and pay type without null
        // checks, so the loaded detail must carry all three.
        showLpDetail(lpDetail,orderDetail);
        showLatestProgress(progressList,statusType,progressStatus);
        showDeliveryAddr(deliveryAddr);
        showOrderInfo(orderDetail);
    }

    /**
     * Reads "orderId" and "path" (default 0). When path equals the PAY_SUCCESS code, the toolbar
     * back button is hidden and the left text shows "my order", which onClick routes to
     * onBackClicked.
     */
    private String parseIntent() {
        Intent intent = getIntent();
        String orderId = intent.getStringExtra("orderId");
        int path = intent.getIntExtra("path",0);
        if (OrderBiz.OrderPath.PAY_SUCCESS.getCode() == path) {
            payPath = true;
            ImageButton backBtn = (ImageButton) findViewById(AppResources.IdRes.epo_ib_back);
            backBtn.setVisibility(View.GONE);
            TextView myOrderTxt = (TextView) findViewById(AppResources.IdRes.epo_tv_left);
            myOrderTxt.setVisibility(View.VISIBLE);
            myOrderTxt.setText(getString(AppResources.StringRes2.epo_my_order));
            myOrderTxt.setOnClickListener(this);

        }
        orderDetailPresenter = new OrderDetailPresenter(this);
        return orderId;
    }

    /**
     * The main status line shows getInfo and the secondary line shows getTitle. Example: a
     * MAKE_CARD_FAIL status gets red text and the unchecked drawable, while MAKE_CARD_SUCCESS or
     * any type not listed gets primary text and the checked drawable.
     */
    private void showCurrentStatus(ProgressStatus progressStatus) {
        String status = progressStatus.getInfo();
        String statusInfo = progressStatus.getTitle();
        ProgressStatus.ProgressType statusType = progressStatus.getProgressType();
        boolean isErr = false;
        switch(statusType) {
            case APPOINTMANE_APPLICATION:
            case APPOINTMANE_APPLICATION_SUCCESS:
            case SENDING_ORDER:
            case REFUND_APPLICATION:
            case REFUND_HANDLING:
            case MAKE_CARD_SUCCESS:
                isErr = false;
                break;
            case APPOINTMANE_APPLICATION_FAIL:
            case SEND_ORDER_FAIL:
            case MAKE_CARD_FAIL:
                isErr = true;
                break;
            default:
                isErr = false;
                break;
        }

        // This first drawable is replaced in both branches below.
        Drawable statusDrawable = getResources().getDrawable(AppResources.Drawable2.epo_rb_selector_common_check_unchecked);
        int statusTextColor;
        int statusInfoTextColor;
        if (!isErr) {
            statusTextColor = ContextCompat.getColor(context,AppResources.ColorIds.epo_text_primary);
            statusInfoTextColor = ContextCompat.getColor(context,AppResources.ColorIds.epo_text_gray);
            statusDrawable = getResources().getDrawable(AppResources.Drawable2.epo_rb_selector_common_check_checked);
        } else {
            statusTextColor = ContextCompat.getColor(context,AppResources.ColorIds.epo_text_red);
            statusInfoTextColor = ContextCompat.getColor(context,AppResources.ColorIds.epo_text_gray);
            statusDrawable = getResources().getDrawable(AppResources.Drawable2.epo_rb_selector_common_check_unchecked);
        }
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
        // here; without bounds the icon would not be drawn at its size.
        statusDrawable.setBounds(0,0,statusDrawable.getMinimumWidth(),statusDrawable.getMinimumHeight());
        progressStatusText.setCompoundDrawables(statusDrawable,null,null,null);
        progressStatusText.setTextColor(statusTextColor);
        progressStatusText.setText(status);
        // The secondary line is shown only when the title is non-empty; otherwise it is removed
        // from layout.
        if (!TextUtils.isEmpty(statusInfo)) {
            progressStatusInfoText.setText(statusInfo);
            progressStatusInfoText.setTextColor(statusInfoTextColor);
            progressStatusInfoText.setVisibility(View.VISIBLE);
        }else {
            progressStatusInfoText.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only the loading layout, then hands the load to the presenter; onActivityResult also
     * calls this to reload.
     */
    public void loadOrder(String orderId) {
        loadingLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        bodyScrollView.setVisibility(View.GONE);
        orderDetailPresenter.loadOrderDetail(orderId);
    }



    /**
     * The action button is hidden in bindViews and only made visible here; the second empty line
     * is hidden.
     */
    public void showNetError() {
        loadingLayout.setVisibility(View.GONE);
        bodyScrollView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyActionButton.setVisibility(View.VISIBLE);
        emptyIcon.setImageResource(AppResources.Drawable2.epo_img_iv_vg_common_empty_view_net_work_error);
        emptyText1.setText(AppInfoUtils.getString(AppResources.StringRes2.epo_net_time_out));
        emptyText2.setVisibility(View.GONE);
    }

    /**
     * Each optional value is shown with its label when non-empty and hidden together with it when
     * empty or null. The pay type is always shown and must be non-null because toString is called
     * on it.
     */
    private void showOrderInfo(LpOrderDetail orderDetail) {
        String orderId = orderDetail.getOrderId();
        String payType = orderDetail.getPayType().toString();
        String payNum = orderDetail.getPayNum();
        String orderCreateTime = orderDetail.getCreateTime();
        String payTime = orderDetail.getPayTime();
        String deliveryType = "";
        String deliveryTime = "";
        deliveryTimeTxt = (TextView) findViewById(AppResources.IdRes.epo_tv_delivery_time_txt);
        deliveryNumText = (TextView) findViewById(AppResources.IdRes.epo_tv_delivery_num);

        if (!TextUtils.isEmpty(orderId)) {
            orderNumText.setText(orderId);
            orderNumText.setVisibility(View.VISIBLE);
            orderNumTxt.setVisibility(View.VISIBLE);
        } else {
            orderNumText.setVisibility(View.GONE);
            orderNumTxt.setVisibility(View.GONE);
        }

        payTypeText.setText(payType);

        if (!TextUtils.isEmpty(payNum)) {
            payNumText.setText(payNum);
            payNumText.setVisibility(View.VISIBLE);
            payNumTxt.setVisibility(View.VISIBLE);
        } else {
            payNumText.setVisibility(View.GONE);
            payNumTxt.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(orderCreateTime)) {
            orderCreateTimeText.setText(orderCreateTime);
            orderCreateTimeText.setVisibility(View.VISIBLE);
            orderCreateTimeTxt.setVisibility(View.VISIBLE);
        } else {
            orderCreateTimeText.setVisibility(View.GONE);
            orderCreateTimeTxt.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(payTime)) {
            payTimeText.setText(payTime);
            payTimeText.setVisibility(View.VISIBLE);
            payTimeTxt.setVisibility(View.VISIBLE);
        } else {
            payTimeText.setVisibility(View.GONE);
            payTimeTxt.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(deliveryType)) {
            deliveryNumText.setText(deliveryType);
            deliveryNumText.setVisibility(View.VISIBLE);
            deliveryNumTxt.setVisibility(View.VISIBLE);
        } else {
            deliveryNumText.setVisibility(View.GONE);
            deliveryNumTxt.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(deliveryTime)) {
            deliveryTimeText.setText(deliveryTime);
            deliveryTimeText.setVisibility(View.VISIBLE);
            deliveryTimeTxt.setVisibility(View.VISIBLE);
        } else {
            deliveryTimeText.setVisibility(View.GONE);
            deliveryTimeTxt.setVisibility(View.GONE);
        }
        // The order amount goes through the presenter's formatStatus and then into the money
        // format string.
        String lpItemSumTxt = orderDetail.getOrderAmount();
        String lpItemSum = orderDetailPresenter.formatStatus(lpItemSumTxt);
        String orderDetailFormat = context.getString(AppResources.StringRes2.epo_money_format,lpItemSum);
        lpItemSumText.setText(orderDetailFormat);
    }

    /**
     * Name and telephone are merged into one line by a format resource; the full address goes on
     * its own line.
     */
    private void showDeliveryAddr(OrderDeliveryAddr deliveryAddr) {
        String name = deliveryAddr.getName();
        String phone = deliveryAddr.getTelephone();
        String addrDetail = deliveryAddr.getFullAddress();
        String deliveryInfo = context.getString(AppResources.StringRes2.epo_activity_order_confirm_delivery,name,phone);
        deliveryNameText.setText(deliveryInfo);
        deliveryAddrText.setText(addrDetail);
    }

    /**
     * The renew fees and service fee are turned into strings with + "" and formatted by the
     * presenter. The hk and mo fee rows are shown only when selected; the service fee, renew type
     * name and lp name are always set.
     */
    private void showLpDetail(LpOrderLpDetail lpDetail, LpOrderDetail detail) {
        String lpName = lpDetail.getName();
        String lpType = detail.getLpRenewTypeName();
        boolean needInvoice = detail.isNeedInvoice();
        boolean hkRenew = detail.isHkSelected();
        boolean moRenew = detail.isMoSelected();
        String hkTimes = detail.getHkTimesName();
        String moTimes = detail.getMoTimesName();
        String hkFee = detail.getHkRenewFee() + "";
        hkFee = orderDetailPresenter.formatStatus(hkFee);
        String moFee = detail.getMoRenewFee() + "";
        moFee = orderDetailPresenter.formatStatus(moFee);
        String serviceFee = detail.getServiceFee() + "";
        serviceFee = orderDetailPresenter.formatStatus(serviceFee);
        // Times name and fee are each placed in their own format resource before being shown.
        if (hkRenew) {
            hkExpendLayout.setVisibility(View.VISIBLE);
            String hkTimesFormat = context.getString(AppResources.StringRes2.epo_activity_order_detail_hk_expend,hkTimes);
            hkExpendTimesText.setText(hkTimesFormat);
            String hkFeeFormat = context.getString(AppResources.StringRes2.epo_money_format,hkFee);
            hkExpendText.setText(hkFeeFormat);
        } else {
            hkExpendLayout.setVisibility(View.GONE);
        }

        if (moRenew) {
            moExpendLayout.setVisibility(View.VISIBLE);
            String moTimesFormat = context.getString(AppResources.StringRes2.epo_activity_order_detail_mo_expend,moTimes);
            moExpendTimesText.setText(moTimesFormat);
            String moFeeFormat = context.getString(AppResources.StringRes2.epo_money_format,moFee);
            moExpendText.setText(moFeeFormat);
        } else {
            moExpendLayout.setVisibility(View.GONE);
        }

        String serviceFeeFormat = context.getString(AppResources.StringRes2.epo_money_format,serviceFee);
        serviceExpendText.setText(serviceFeeFormat);
        lpText.setText(lpType);
        // The invoice label is only a visibility switch; its text is not set here.
        if (needInvoice) {
            needInvoiceText.setVisibility(View.VISIBLE);
        } else {
            needInvoiceText.setVisibility(View.GONE);
        }
        nameText.setText(lpName);

    }

    /**
     * Shows the title and time of the first entry of the list; with an empty list the step views
     * keep whatever they already show.
     */
    private void showLatestProgress(List<LpProgress> progressList, LpOrderStatus.StautsType statusType, ProgressStatus progressStatus) {
        ColorStateList primaryTxtColor = AppInfoUtils.getColorStateList(AppResources.ColorIds.epo_text_primary);
        ColorStateList grayTxtColor = AppInfoUtils.getColorStateList(AppResources.ColorIds.epo_text_gray);
        LpProgress progress = null;
        if (progressList.size() != 0) {
            progress = progressList.get(0);
            String stepTitle = progress.getTitle();
            String stepDate = progress.getTime();
            stepTitleText.setText(stepTitle);
            stepTimeText.setText(stepDate);
        }
    }

    /**
     * Paints the three-step pay / handling / finish indicator. The error flag is set when the
     * progress type is one of the three fail types; the order status rule follows.
     */
    private void showStatusSteps(LpOrderStatus.StautsType statusType, ProgressStatus progressStatus) {
        ColorStateList primaryTxtColor = AppInfoUtils.getColorStateList(AppResources.ColorIds.epo_text_primary);
        ColorStateList grayTxtColor = AppInfoUtils.getColorStateList(AppResources.ColorIds.epo_text_gray);
        // A null progress status counts as no progress type, so only the order status can set the
        // error flag then.
        ProgressStatus.ProgressType progressType = progressStatus == null ? null : progressStatus.getProgressType();
        boolean err = false;
        if (progressType != null) {
            switch(progressType) {
                case APPOINTMANE_APPLICATION_FAIL:
                case SEND_ORDER_FAIL:
                case MAKE_CARD_FAIL:
                    err = true;
                    break;
                default:
                    break;
            }
        }
        // Invalid orders and refund requests are always shown as failed
        switch (statusType) {
            case ORDER_INVALID:
            case ORDER_REFUNDED_REQ:
                err = true;
                break;
            default:
                break;
        }

        // Plain int colors are used for the connector lines and red text; the ColorStateLists
        // above are used for normal and gray text.
        int primaryColor = ContextCompat.getColor(context,AppResources.ColorIds.epo_text_primary);
        int grayColor = ContextCompat.getColor(context,AppResources.ColorIds.epo_text_gray);
        int redColor = ContextCompat.getColor(context,AppResources.ColorIds.epo_text_red);

        // Example: ORDER_HANDLING with no fail progress gives a green pay step, a green handling
        // step and a gray finish step. ORDER_REFUNDED_REQ always has the error flag set, so its
        // handling step turns red with the error text. Statuses outside both groups leave the
        // indicator as the layout defines it.
        switch(statusType) {
            case ORDER_REFUNDED_REQ:
            case ORDER_HANDLING:
                payScheduleIcon.setImageResource(AppResources.Drawable2.epo_img_iv_common_green);
                lineImage1.setBackgroundColor(primaryColor);
                proxyScheduleIcon.setImageResource(AppResources.Drawable2.epo_img_iv_common_handling_green);
                lineImage2.setBackgroundColor(grayColor);
                finishScheduleIcon.setImageResource(AppResources.Drawable2.epo_img_iv_common_gray);
                if (!err) {
                    proxyScheduleText.setTextColor(primaryTxtColor);
                } else {
                    String handleTxt = context.getString(AppResources.StringRes2.epo_activity_order_detail_handle_lp_err);
                    proxyScheduleText.setText(handleTxt);
                    proxyScheduleText.setTextColor(redColor);
                    proxyScheduleIcon.setImageResource(AppResources.Drawable2.epo_img_iv_common_handling_red);
                }
                payScheduleText.setTextColor(primaryTxtColor);
                finishScheduleText.setTextColor(grayTxtColor);
                break;
            // With no error all three steps are green. ORDER_INVALID always takes the error
            // branch, so steps two and three turn red and the finish text becomes the order-closed
            // text.
            case ORDER_FINISH:
            case ORDER_REFUNDED:
            case ORDER_INVALID:
                payScheduleIcon.setImageResource(AppResources.Drawable2.epo_img_iv_common_green);
                lineImage1.setBackgroundColor(primaryColor);
                if (!err) {
                    proxyScheduleIcon.setImageResource(AppResources.Drawable2.epo_img_iv_common_handling_green);
                    lineImage2.setBackgroundColor(primaryColor);
                    finishScheduleIcon.setImageResource(AppResources.Drawable2.epo_img_iv_common_handling_green);
                    payScheduleText.setTextColor(primaryTxtColor);
                    proxyScheduleText.setTextColor(primaryTxtColor);
                    finishScheduleText.setTextColor(primaryTxtColor);
                } else {
                    proxyScheduleIcon.setImageResource(AppResources.Drawable2.epo_img_iv_common_red);
                    lineImage2.setBackgroundColor(redColor);
                    finishScheduleIcon.setImageResource(AppResources.Drawable2.epo_img_iv_common_handling_red);
                    payScheduleText.setTextColor(primaryTxtColor);
                    proxyScheduleText.setTextColor(redColor);
                    String handleTxt = context.getString(AppResources.StringRes2.epo_activity_order_detail_handle_lp_err);
                    proxyScheduleText.setText(handleTxt);
                    finishScheduleText.setTextColor(redColor);
                    String finishTxt = context.getString(AppResources.StringRes2.epo_activity_order_detail_order_close);
                    finishScheduleText.setText(finishTxt);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Looks up every view once from the inflated layout. It must run after setContentView, and it
     * sets the click listeners for the lp row, the progress text and the empty view's action
     * button.
     */
    private void bindViews() {
        payScheduleIcon = (ImageView) findViewById(AppResources.IdRes.epo_iv_pay_schedule);
        lineImage1 = (ImageView) findViewById(AppResources.IdRes.epo_iv_line1);
        proxyScheduleIcon = (ImageView) findViewById(AppResources.IdRes.epo_iv_proxy_schedule);
        lineImage2 = (ImageView) findViewById(AppResources.IdRes.epo_iv_line2);
        finishScheduleIcon = (ImageView) findViewById(AppResources.IdRes.epo_iv_finish_schedule);

        payScheduleText = (TextView) findViewById(AppResources.IdRes.epo_tv_pay_schedule);
        proxyScheduleText = (TextView) findViewById(AppResources.IdRes.epo_tv_proxy_schedule);
        finishScheduleText = (TextView) findViewById(AppResources.IdRes.epo_tv_finish_schedule);

        processText = (TextView) findViewById(AppResources.IdRes.epo_tv_process);

        lpText = (TextView) findViewById(AppResources.IdRes.epo_tv_lp);

        nameText = (TextView) findViewById(AppResources.IdRes.epo_tv_name);

        needInvoiceText = (TextView) findViewById(AppResources.IdRes.epo_tv_need_invoice);

        serviceExpendText = (TextView) findViewById(AppResources.IdRes.epo_tv_service_expend);

        lpItemSumText = (TextView) findViewById(AppResources.IdRes.epo_tv_lp_item_sum);

        deliveryNameText = (TextView) findViewById(AppResources.IdRes.epo_tv_delivery_name);

        deliveryAddrText = (TextView) findViewById(AppResources.IdRes.epo_tv_delivery_addr);

        progressStatusText = (TextView) findViewById(AppResources.IdRes.epo_tv_progress_status);

        progressStatusInfoText = (TextView) findViewById(AppResources.IdRes.epo_tv_progress_status_info);

        hkExpendText = (TextView) findViewById(AppResources.IdRes.epo_tv_hk_expend);

        hkExpendTimesText = (TextView) findViewById(AppResources.IdRes.epo_tv_hk_expend_times);

        moExpendText = (TextView) findViewById(AppResources.IdRes.epo_tv_mo_expend);

        moExpendTimesText = (TextView) findViewById(AppResources.IdRes.epo_tv_mo_expend_times);

        orderNumTxt = (TextView) findViewById(AppResources.IdRes.epo_tv_order_num_txt);

        orderNumText = (TextView) findViewById(AppResources.IdRes.epo_tv_order_num);

        payTypeTxt = (TextView) findViewById(AppResources.IdRes.epo_tv_pay_type_txt);

        payTypeText = (TextView) findViewById(AppResources.IdRes.epo_tv_pay_type);

        payNumTxt = (TextView) findViewById(AppResources.IdRes.epo_tv_pay_num_txt);

        payNumText = (TextView) findViewById(AppResources.IdRes.epo_tv_pay_num);

        orderCreateTimeTxt = (TextView) findViewById(AppResources.IdRes.epo_tv_order_create_time_txt);

        orderCreateTimeText = (TextView) findViewById(AppResources.IdRes.epo_tv_order_create_time);

        payTimeTxt = (TextView) findViewById(AppResources.IdRes.epo_tv_pay_time_txt);

        payTimeText = (TextView) findViewById(AppResources.IdRes.epo_tv_pay_time);

        deliveryTimeTxt = (TextView) findViewById(AppResources.IdRes.epo_tv_delivery_time_txt);

        deliveryTimeText = (TextView) findViewById(AppResources.IdRes.epo_tv_delivery_time);

        deliveryNumTxt = (TextView) findViewById(AppResources.IdRes.epo_tv_delivery_num_txt);

        deliveryNumText = (TextView) findViewById(AppResources.IdRes.epo_tv_delivery_num);

        moExpendLayout = (RelativeLayout) findViewById(AppResources.IdRes.epo_rl_mo_expend);

        hkExpendLayout = (RelativeLayout) findViewById(AppResources.IdRes.epo_rl_hk_expend);

        lpLayout = (RelativeLayout) findViewById(AppResources.IdRes.epo_rl_lp);
        lpLayout.setOnClickListener(this);

        stepTitleText = (TextView) findViewById(AppResources.IdRes.epo_tv_step_title);

        stepTimeText = (TextView) findViewById(AppResources.IdRes.epo_tv_step_time);

        bodyScrollView = (ScrollView) findViewById(AppResources.IdRes.epo_sv_body);

        emptyView = findViewById(AppResources.IdRes.epo_view_empty);

        loadingLayout = (LinearLayout) findViewById(AppResources.IdRes.epo_ll_loading);

        emptyActionButton = (Button) findViewById(AppResources.IdRes.epo_btn_emptyAction);

        emptyText1 = (TextView) findViewById(AppResources.IdRes.epo_tv_emptyText1);

        emptyText2 = (TextView) findViewById(AppResources.IdRes.epo_tv_emptyText2);

        emptyIcon = (ImageView) findViewById(AppResources.IdRes.epo_iv_emptyIcon);
        // The action button stays hidden until showNetError shows it.
        emptyActionButton.setVisibility(View.GONE);
        emptyActionButton.setOnClickListener(new LpOrderDetailClickListener(this));
        processText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Routes the progress text, lp row and toolbar left text to their handlers, then passes
        // every click on to the base class handler as well.
        int id = v.getId();
        if (id == AppResources.IdRes.epo_tv_process) {
            openProgress();
        } else if (id == AppResources.IdRes.epo_rl_lp) {
            openLpDetail();
        } else if (id == AppResources.IdRes.epo_tv_left) {
            onBackClicked();
        }
        super.onClick(v);
    }

    private void onBackClicked() {
        backToOrderList();
    }

    /**
     * Passes the loaded order detail under the "order" key.
     */
    private void openLpDetail() {
        Intent intent = new Intent();
        intent.setClass(context, LpHandleDetailActivity.class);
        intent.putExtra("order",orderDetail);
        startActivity(intent);
    }

    /**
     * Passes the renew type name, lp name, acceptance number and progress list. The cast needs the
     * list returned by getListLpProgress to be Serializable at runtime, or it throws
     * ClassCastException.
     */
    private void openProgress() {
        Intent intent = new Intent();
        intent.setClass(context, LpHandleProgressActivity.class);
        String lpType = orderDetail.getLpRenewTypeName();
        String lpName = orderDetail.getOrderLp().getName();
        String acceptanceNbr = orderDetail.getAcceptanceNbr();
        List<LpProgress> lps = orderDetail.getListLpProgress();
        intent.putExtra("lpType",lpType);
        intent.putExtra("lpName",lpName);
        intent.putExtra("lpHandleCode",acceptanceNbr);
        intent.putExtra("lpHandleProgress", (Serializable) lps);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event (repeat count 0) is taken over, and only on the
        // pay-success path; every other key goes to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0
                && payPath) {
            backToOrderList();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * For an external host, broadcasts the go-to-order-list action and leaves this activity open;
     * otherwise it simply finishes.
     */
    public void backToOrderList() {
        if (ExternalAppSetup.isExternal()) {
            Intent intent = new Intent("com.drarinor.action_go_to_order_list");
            sendBroadcast(intent);
        } else {
            finish();
        }
    }

    /**
     * Unlike loadOrder, this hides the loading layout and leaves the other state views as they are
     * before asking the presenter to refresh.
     */
    public void refresh() {
        loadingLayout.setVisibility(View.GONE);
        orderDetailPresenter.refresh(this);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 105 is handled. Result 1004 with "switch_account" false reloads the
        // current order. Result 1004 with the flag true passes the flag back under result 1033 and
        // finishes. Result 1004 without the extra does nothing, and any other result code
        // finishes.
        switch (requestCode) {
            case 105:
                if (resultCode == 1004) {
                    if (data.hasExtra("switch_account")) {
                        boolean isSwitchAccount = data.getBooleanExtra("switch_account",false);
                        if (!isSwitchAccount) {
                            loadOrder(orderId);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("switch_account",isSwitchAccount);
                            setResult(1033,intent);
                            finish();
                        }
                    }
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters under the same condition that registerLoginReceiver used to register.
        if (ExternalAppSetup.isExternal() && loginReceiver != null) {
            unregisterReceiver(loginReceiver);
        }
    }
}
