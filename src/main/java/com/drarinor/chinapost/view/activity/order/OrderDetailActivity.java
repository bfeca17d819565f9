/*
 * Displays the detail of one order. onCreate creates the presenter, binds every view, reads the
 * order id, order type and entry path from the intent, and then asks the presenter to load the
 * order. The public methods showOrderDetail and showEmptyView render either a loaded detail or a
 * network-error empty state. showOrderDetail stores the detail and runs the section updaters in
 * turn: the three-step status bar, the progress headline, the type tip, the presenter-built info
 * view, the latest step, the step grid and the extra label/value rows. Error colouring in the
 * status bar and the headline both follow one rule, isLpError, and openProgressDetail later reads
 * the stored detail.
 */
package com.drarinor.chinapost.view.activity.order;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarinor.applib.helper.TipManager;
import com.drarinor.applib.util.AppInfoUtils;
import com.drarinor.chinapost.AppResources;
import com.drarinor.chinapost.bean.OrderDetailBase;
import com.drarinor.chinapost.bean.OrderDetailIdCard;
import com.drarinor.chinapost.bean.OrderProgressDetail;
import com.drarinor.chinapost.bean.OrderStatus;
import com.drarinor.chinapost.bean.ProgressStatus;
import com.drarinor.chinapost.biz.orderbiz.OrderBiz;
import com.drarinor.chinapost.presenter.activitypresenter.lporderconfirm.OrderDetailActivityPresenter;
import com.drarinor.chinapost.view.base.AppCompatBaseActivity;

import java.io.Serializable;
import java.util.List;

public class OrderDetailActivity extends AppCompatBaseActivity {

    /**
     * Number of columns in the process-step grid. With five steps, for example, the grid lays out
     * one row of three and one row of two.
     */
    private static final int spanCount = 3;

    private ImageView payScheduleIcon;
    private ImageView line1Icon;
    private ImageView proxyScheduleIcon;
    private ImageView line2Icon;
    private ImageView finishScheduleIcon;
    private TextView payScheduleText;
    private TextView proxyScheduleText;
    private TextView finishScheduleText;
    private TextView progressStatusText;
    private TextView progressStatusInfoText;
    private LinearLayout orderTipLayout;
    private TextView orderTipTitle;
    private TextView orderTipContent;
    private FrameLayout orderInfoContainer;
    private LinearLayout latestProcessLayout;
    private TextView stepTitle;
    private TextView stepTime;
    private LinearLayout processDescLayout;
    private RecyclerView processDescList;
    private LinearLayout otherDetailLayout;
    private RecyclerView otherDetailList;
    private NestedScrollView rootScroll;
    /**
     * Inflated lazily by createEmptyView and reused on every later showEmptyView call.
     */
    View emptyView;

    OrderDetailActivityPresenter presenter;
    /**
     * Stays empty when the intent has no orderId extra, and is passed to loadOrderDetail as it is.
     */
    String orderId = "";
    private OrderDetailBase orderDetail;
    /**
     * Set only when the activity is opened from the pay-success path; isBackIntercepted returns
     * it.
     */
    private boolean paySuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter has to exist before parseIntent runs, because parseIntent hands it the
        // order type.
        presenter = new OrderDetailActivityPresenter(this);
        setContentView(AppResources.LayoutRes.epo_activity_order_detail1);
        attachHost(this, getString(AppResources.StringRes2.epo_activity_order_detail));
        // Every update method writes into the fields bound here, so binding has to happen before
        // any detail is shown.
        initViews();
        parseIntent();
        // Loading starts last, after orderId and the presenter's order type have been taken from
        // the intent.
        presenter.loadOrderDetail(orderId);
    }

    private void initViews() {
        payScheduleIcon = (ImageView) findViewById(AppResources.IdRes.epo_iv_pay_schedule);
        line1Icon = (ImageView) findViewById(AppResources.IdRes.epo_iv_line1);
        proxyScheduleIcon = (ImageView) findViewById(AppResources.IdRes.epo_iv_proxy_schedule);
        line2Icon = (ImageView) findViewById(AppResources.IdRes.epo_iv_line2);
        finishScheduleIcon = (ImageView) findViewById(AppResources.IdRes.epo_iv_finish_schedule);
        payScheduleText = (TextView) findViewById(AppResources.IdRes.epo_tv_pay_schedule);
        proxyScheduleText = (TextView) findViewById(AppResources.IdRes.epo_tv_proxy_schedule);
        finishScheduleText = (TextView) findViewById(AppResources.IdRes.epo_tv_finish_schedule);
        progressStatusText = (TextView) findViewById(AppResources.IdRes.epo_tv_progress_status);
        progressStatusInfoText = (TextView) findViewById(AppResources.IdRes.epo_tv_progress_status_info);
        orderTipLayout = (LinearLayout) findViewById(AppResources.IdRes.epo_ll_order_tip);
        orderTipTitle = (TextView) findViewById(AppResources.IdRes.epo_tv_order_tip_title);
        orderTipContent = (TextView) findViewById(AppResources.IdRes.epo_tv_order_tip_content);
        orderInfoContainer = (FrameLayout) findViewById(AppResources.IdRes.epo_fl_order_info);
        latestProcessLayout = (LinearLayout) findViewById(AppResources.IdRes.epo_ll_latest_process_info);
        stepTitle = (TextView) findViewById(AppResources.IdRes.epo_tv_step_title);
        stepTime = (TextView) findViewById(AppResources.IdRes.epo_tv_step_time);
        processDescLayout = (LinearLayout) findViewById(AppResources.IdRes.epo_ll_process_desc);
        processDescList = (RecyclerView) findViewById(AppResources.IdRes.epo_rv_process_desc);
        otherDetailLayout = (LinearLayout) findViewById(AppResources.IdRes.epo_ll_other_detail);
        otherDetailList = (RecyclerView) findViewById(AppResources.IdRes.epo_rv_order_other_detail);
        rootScroll = (NestedScrollView) findViewById(AppResources.IdRes.epo_sv_root);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("orderId")) {
            orderId = intent.getStringExtra("orderId");
        }
        if (intent.hasExtra("orderType")) {
            String orderType = intent.getStringExtra("orderType");
            presenter.setOrderType(orderType);
        }
        // A missing path extra reads as 0 and is compared against the PAY_SUCCESS code.
        int path = intent.getIntExtra("path", 0);
        if (OrderBiz.OrderPath.PAY_SUCCESS.getCode() == path) {
            paySuccess = true;
            // The pay-success entry gets a toolbar built with the my-order string as well as the
            // detail title.
            initToolbar(AppResources.IdRes.epo_vg_title, getString(AppResources.StringRes2.epo_my_order), getString(AppResources.StringRes2.epo_activity_order_detail));
        } else {
            initToolbarWithTitle(AppResources.IdRes.epo_vg_title, getString(AppResources.StringRes2.epo_activity_order_detail));
        }

    }

    /**
     * Paints the three-step bar (pay, proxy and finish icons joined by line1 and line2) from the
     * order status, and turns steps red when isLpError holds. Nothing changes when pgStatus is
     * null or when the status is not one of the four cases handled below. Example: ORDER_FINISH
     * with MAKE_CARD_FAIL keeps the pay step primary, makes the proxy icon, the second line and
     * the finish icon red, and replaces the finish label with the order-close string.
     */
    private void updateStatusViews(OrderStatus orderStatus, ProgressStatus pgStatus) {
        if (pgStatus != null) {
            // Each colour is fetched both as a ColorStateList and as an int, because the branches
            // below use both setTextColor overloads.
            ColorStateList primary = AppInfoUtils.getColorStateList(AppResources.ColorIds.epo_text_primary);
            ColorStateList gray = AppInfoUtils.getColorStateList(AppResources.ColorIds.epo_text_gray);
            boolean isError = isLpError(pgStatus);
            int colorPrimary = ContextCompat.getColor(this, AppResources.ColorIds.epo_text_primary);
            int colorGray = ContextCompat.getColor(this, AppResources.ColorIds.epo_text_gray);
            int colorRed = ContextCompat.getColor(this, AppResources.ColorIds.epo_text_red);
            switch (orderStatus) {
                // Handling: pay is done, proxy is in progress and finish is still gray. An error
                // only changes the proxy step, which turns red and shows the error text.
                case ORDER_HANDLING:
                    payScheduleIcon.setImageResource(AppResources.Drawable2.epo_img_iv_common_green);
                    line1Icon.setBackgroundColor(colorPrimary);
                    proxyScheduleIcon.setImageResource(AppResources.Drawable2.epo_img_iv_common_handling_green);
                    line2Icon.setBackgroundColor(colorGray);
                    finishScheduleIcon.setImageResource(AppResources.Drawable2.epo_img_iv_common_gray);
                    if (!isError) {
                        proxyScheduleText.setTextColor(primary);
                    } else {
                        String lpErr = getString(AppResources.StringRes2.epo_activity_order_detail_handle_lp_err);
                        proxyScheduleText.setText(lpErr);
                        proxyScheduleText.setTextColor(colorRed);
                        proxyScheduleIcon.setImageResource(AppResources.Drawable2.epo_img_iv_common_handling_red);
                    }
                    payScheduleText.setTextColor(primary);
                    finishScheduleText.setTextColor(gray);
                    break;
                // Finished, refunded and invalid orders share one look. Without an error all three
                // steps are green; with an error the proxy and finish steps turn red and the
                // finish label is replaced by the close text.
                case ORDER_FINISH:
                case ORDER_REFUNDED:
                case ORDER_INVALID:
                    payScheduleIcon.setImageResource(AppResources.Drawable2.epo_img_iv_common_handling_green);
                    line1Icon.setBackgroundColor(colorPrimary);
                    if (!isError) {
                        proxyScheduleIcon.setImageResource(AppResources.Drawable2.epo_img_iv_common_handling_green);
                        line2Icon.setBackgroundColor(colorPrimary);
                        finishScheduleIcon.setImageResource(AppResources.Drawable2.epo_img_iv_common_handling_green);
                        payScheduleText.setTextColor(primary);
                        proxyScheduleText.setTextColor(primary);
                        finishScheduleText.setTextColor(primary);
                    } else {
                        proxyScheduleIcon.setImageResource(AppResources.Drawable2.epo_img_iv_common_red);
                        line2Icon.setBackgroundColor(colorRed);
                        finishScheduleIcon.setImageResource(AppResources.Drawable2.epo_img_iv_common_handling_red);

                        payScheduleText.setTextColor(primary);
                        proxyScheduleText.setTextColor(colorRed);
                        finishScheduleText.setTextColor(colorRed);
                        String closeStr = getString(AppResources.StringRes2.epo_activity_order_detail_order_close);
                        finishScheduleText.setText(closeStr);
                    }

                    break;
            }
        }
    }

    /**
     * Sets the headline from pgStatus. Normally the title is primary with a done icon and the info
     * is gray; when isLpError holds, both are red and the icon is the error one. The info line is
     * hidden when it is null or empty.
     */
    private void updateProgressInfo(ProgressStatus pgStatus) {
        if (pgStatus != null) {
            String title = pgStatus.getTitle();
            String info = pgStatus.getInfo();
            boolean isError = isLpError(pgStatus);

            int textColor = 0;
            int infoColor = 0;
            if (!isError) {
                textColor = ContextCompat.getColor(this, AppResources.ColorIds.epo_text_primary);
                infoColor = ContextCompat.getColor(this, AppResources.ColorIds.epo_text_gray);
            } else {
                textColor = ContextCompat.getColor(this, AppResources.ColorIds.epo_text_red);
                infoColor = ContextCompat.getColor(this, AppResources.ColorIds.epo_text_red);
            }
            Drawable leftDrawable = getResources().getDrawable(isError ? AppResources.Drawable2.epo_img_common_error : AppResources.Drawable2.epo_img_common_done);
            if (leftDrawable != null) {
                // setCompoundDrawables draws a drawable using its own bounds, so without setting
                // them to its intrinsic size the icon would have zero size and not show.
                leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight());
            }
            progressStatusText.setCompoundDrawables(leftDrawable, null, null, null);
            progressStatusText.setTextColor(textColor);
            progressStatusText.setText(title);

            if (!TextUtils.isEmpty(info)) {
                progressStatusInfoText.setText(info);
                progressStatusInfoText.setTextColor(infoColor);
                progressStatusInfoText.setVisibility(View.VISIBLE);
            } else {
                progressStatusInfoText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Classifies a progress type as an error. It returns true only for SEND_ORDER_FAIL,
     * APPOINTMANE_APPLICATION_FAIL and MAKE_CARD_FAIL; every other type, listed or not, gives
     * false.
     */
    private boolean isLpError(ProgressStatus pgStatus) {
        ProgressStatus.ProgressType type = pgStatus.getProgressType();
        switch (type) {
            case APPOINTMANE_APPLICATION:
            case APPOINTMANE_APPLICATION_SUCCESS:
            case REFUND_APPLICATION:
            case REFUND_HANDLING:
            case MAKE_CARD_SUCCESS:
            case SENDING_ORDER:
                return false;
            case SEND_ORDER_FAIL:
            case APPOINTMANE_APPLICATION_FAIL:
            case MAKE_CARD_FAIL:
                return true;
            default:
                return false;
        }
    }

    /**
     * Shows the tip block only for order type "10", filling its title and content from string
     * resources. Every other type, including "1", "8" and "9", hides the block. It reads
     * orderDetail, so showOrderDetail must have stored it first.
     */
    private void updateOrderTip() {
        String type = orderDetail.getOrderType();
        switch (type) {
            case "10":
                orderTipLayout.setVisibility(View.VISIBLE);
                orderTipTitle.setText(AppResources.StringRes2.epo_activity_order_detail_order_tip_title_mot);
                orderTipContent.setText(AppResources.StringRes2.epo_activity_order_detail_order_tip_content_mot);
                break;
            case "9":
            case "8":
            case "1":
            default:
                orderTipLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Lets the presenter build a type-specific info view from the stored detail and appends it
     * when it is non-null. The container is not cleared first, so each call adds one more child.
     */
    private void addOrderInfoView() {
        View infoView = presenter.createInfoView(orderDetail);
        if (infoView != null) {
            orderInfoContainer.addView(infoView);
        }

    }

    /**
     * Treats the first list entry as the latest step and shows its title and time. A null or empty
     * list hides the section instead.
     */
    private void updateLatestProcess(List<OrderProgressDetail> orderProgressDetailList) {
        if (orderProgressDetailList != null && orderProgressDetailList.size() != 0) {
            OrderProgressDetail detail = orderProgressDetailList.get(0);
            String title = detail.getTitle();
            String time = detail.getTime();
            stepTitle.setText(title);
            stepTime.setText(time);
        } else {
            // No method here makes a hidden section visible again.
            latestProcessLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Lays the step descriptions out in a grid of spanCount columns with a new adapter. A null or
     * empty list hides the whole section instead.
     */
    private void updateProcessDescs(List<OrderDetailBase.ProcessDesc> processDescList) {
        if (processDescList != null && processDescList.size() != 0) {
            RecyclerView list = this.processDescList;
            list.setLayoutManager(new GridLayoutManager(this, spanCount));
            ProcessDescAdapter adapter = new ProcessDescAdapter(processDescList);
            list.setAdapter(adapter);
            list.setItemAnimator(new DefaultItemAnimator());
        } else {
            processDescLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Lists the label and value rows vertically. A null or empty list hides the section instead.
     */
    private void updateOtherDetails(List<OrderDetailBase.OtherDetail> otherDetailList) {
        if (otherDetailList != null && otherDetailList.size() != 0) {
            RecyclerView list = this.otherDetailList;
            list.setLayoutManager(new LinearLayoutManager(this));
            OtherDetailAdapter adapter = new OtherDetailAdapter(otherDetailList);
            list.setAdapter(adapter);
            list.setItemAnimator(new DefaultItemAnimator());
        } else {
            otherDetailLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the detail before anything else, because updateOrderTip, addOrderInfoView and
     * openProgressDetail read the field rather than the argument. It then runs the section
     * updaters in turn.
     */
    public void showOrderDetail(OrderDetailBase detail) {
        orderDetail = detail;
        OrderStatus orderStatus = detail.getStatus();
        ProgressStatus pgStatus = detail.getPgStatus();
        updateStatusViews(orderStatus, pgStatus);
        updateProgressInfo(pgStatus);
        updateOrderTip();
        addOrderInfoView();
        updateLatestProcess(detail.getProgressDetails());
        updateProcessDescs(detail.getProcessDescs());
        updateOtherDetails(detail.getOtherDetails());
    }

    /**
     * Builds the empty view once and attaches it over the root scroll view through TipManager.
     */
    public void showEmptyView() {
        if (emptyView == null) {
            createEmptyView();
        }
        TipManager.attachTipView((View) rootScroll, emptyView);
    }

    private void createEmptyView() {
        if (emptyView == null) {
            // rootScroll is passed only for layout parameters; attachToRoot is false, so attaching
            // the view is left to TipManager.
            emptyView = LayoutInflater.from(this).inflate(AppResources.LayoutRes.epo_vg_common_empty_view, rootScroll, false);
            View noSampleText2 = emptyView.findViewById(AppResources.IdRes.epo_tv_emptyText2);
            // The second text line is hidden, so the view shows only the time-out message, the
            // network-error icon and the retry button.
            noSampleText2.setVisibility(View.GONE);
            ImageView netWorkImage = (ImageView) emptyView.findViewById(AppResources.IdRes.epo_iv_emptyIcon);
            Button retryBtn = (Button) emptyView.findViewById(AppResources.IdRes.epo_btn_emptyAction);
            TextView noSampleText1 = (TextView) emptyView.findViewById(AppResources.IdRes.epo_tv_emptyText1);
            // The icon, the first text and the retry button are each null-checked, so a layout
            // lacking one of them still gets the others set.
            if (netWorkImage != null) {
                netWorkImage.setImageResource(AppResources.Drawable2.epo_img_iv_vg_common_empty_view_net_work_error);
            }
            if (noSampleText1 != null) {
                noSampleText1.setText(AppInfoUtils.getString(AppResources.StringRes2.epo_net_time_out));
            }
            if (retryBtn != null) {
                retryBtn.setOnClickListener(new OrderDetailClickListener(this));
            }
        }
    }

    /**
     * Asks the base class to intercept back only for the pay-success entry.
     */
    @Override
    public boolean isBackIntercepted() {
        return paySuccess;
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first; only the process entry is handled here.
        super.onClick(v);
        int id = v.getId();
        if (id == AppResources.IdRes.epo_tv_process) {
            openProgressDetail();
        }
    }

    /**
     * Opens the full progress list. It passes the type name and the progress details cast to
     * Serializable. For type "9" it also passes the ID-card holder name, read through a cast to
     * OrderDetailIdCard; other types send a null personName. orderDetail must already be set by
     * showOrderDetail.
     */
    private void openProgressDetail() {
        Intent intent = new Intent();
        intent.setClass(this, OrderProgressDetailActivity.class);
        intent.putExtra("orderTypeName", orderDetail.getOrderTypeName());
        intent.putExtra("orderProgressDetailList", (Serializable) orderDetail.getProgressDetails());

        String personName = null;
        String type = orderDetail.getOrderType();
        switch (type) {
            case "9":
                personName = ((OrderDetailIdCard) orderDetail).getOrderInfo().getIdCardName();
                break;
        }
        intent.putExtra("personName", personName);
        startActivity(intent);
    }

    /**
     * Binds each process step to an icon, its text and an arrow toward the next step.
     */
    class ProcessDescAdapter extends RecyclerView.Adapter {

        private final List<OrderDetailBase.ProcessDesc> items;

        public ProcessDescAdapter(List<OrderDetailBase.ProcessDesc> items) {
            this.items = items;
        }

        @Override
        public ProcessDescHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ProcessDescHolder(LayoutInflater.from(OrderDetailActivity.this).inflate(AppResources.LayoutRes.epo_item_order_detail_process_desc, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ProcessDescHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void bindHolder(ProcessDescHolder holder, int position) {
            OrderDetailBase.ProcessDesc desc = items.get(position);
            // desc.index is passed as a drawable resource id.
            holder.icon.setImageResource(desc.index);
            holder.desc.setText(desc.text);
            // the last step shows no arrow to a next one
            if (position == items.size() - 1) {
                holder.nextArrow.setVisibility(View.GONE);
            } else {
                // Holders are recycled, so the arrow has to be made visible again explicitly on
                // rows that are not last.
                holder.nextArrow.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Holds the icon, arrow and text views of one step item.
     */
    class ProcessDescHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        ImageView nextArrow;
        TextView desc;

        public ProcessDescHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(AppResources.IdRes.epo_iv_icon);
            nextArrow = (ImageView) itemView.findViewById(AppResources.IdRes.epo_iv_next);
            desc = (TextView) itemView.findViewById(AppResources.IdRes.epo_tv_desc);
        }
    }

    /**
     * Binds each extra detail as a label and value pair.
     */
    class OtherDetailAdapter extends RecyclerView.Adapter {

        private final List<OrderDetailBase.OtherDetail> items;

        public OtherDetailAdapter(List<OrderDetailBase.OtherDetail> items) {
            this.items = items;
        }

        @Override
        public OtherDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new OtherDetailHolder(LayoutInflater.from(OrderDetailActivity.this).inflate(AppResources.LayoutRes.epo_item_order_detail_other_detail, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((OtherDetailHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void bindHolder(OtherDetailHolder holder, int position) {
            OrderDetailBase.OtherDetail detail = items.get(position);
            holder.name.setText(detail.label);
            holder.value.setText(detail.value);
        }
    }

    class OtherDetailHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView value;

        public OtherDetailHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(AppResources.IdRes.epo_tv_name);
            value = (TextView) itemView.findViewById(AppResources.IdRes.epo_tv_value);
        }
    }
}
