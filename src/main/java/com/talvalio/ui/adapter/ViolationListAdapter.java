/*
 * Binds violations to a ListView, one inflated row each showing reason, time, points and fine,
 * place, processing message and a status icon. It also wires up row taps, a selection toggle, a
 * pay button and an order link. getView reuses rows through a ViewHolder stored in the view tag,
 * fills the text, then calls controlViolationUIByStatus to reset and set the status-dependent
 * widgets before attaching fresh listeners. Every handler first passes through
 * isCanClickAndToastWhenNot, which blocks it and shows a toast until setItemClickAble(true) has
 * been called. Selection and read state live on the Violation objects, and the owner hears of
 * selection changes and detail opens through ViolationClickCallback.
 */
package com.talvalio.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.DateUtil;
import com.drarinor.applib.util.NumberUtil;
import com.drarinor.applib.util.ToastUtils;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.common.analytics.AnalyticsHelper;
import com.talvalio.common.manager.WebviewManager;
import com.talvalio.model.entity.Violation;
import com.talvalio.model.manager.ViolationManager;
import com.talvalio.ui.activity.OrderDetailActivity;
import com.talvalio.ui.activity.ViolationDetailActivity;

import java.util.List;

/**
 * 违章列表数据适配器
 *
 */
public class ViolationListAdapter extends BaseAdapter {

    public static final String TAG = ViolationListAdapter.class.getSimpleName();

    /**
     * Held by reference; selection and read flags are written straight into these objects, so the
     * caller's list sees them too.
     */
    private List<Violation> violations;
    Activity mContext;
    ViolationClickCallback violationClickCallback;
    String mCarId;

    /**
     * Used only to count header and footer views when deciding whether to show the divider and the
     * bottom spacer.
     */
    private ListView mListView;

    /** item可点击性 **/
    private boolean isItemClickAble = false;

    /**
     * @param violations
     *         违法信息
     * @param carId
     *         系统车牌id
     * @param violationClickCallback
     *         item点击和勾选事件回调
     */
    public ViolationListAdapter(Activity mContext, List<Violation> violations, String carId, ListView mListView,
                                ViolationClickCallback violationClickCallback) {
        this.mContext = mContext;
        this.violations = violations;
        this.violationClickCallback = violationClickCallback;
        this.mCarId = carId;
        this.mListView = mListView;
    }

    @Override
    public int getCount() {
        return violations.size();
    }

    @Override
    public Violation getItem(int position) {
        return violations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    /**
     * Replaces the list reference without calling notifyDataSetChanged, so rows redraw only when
     * that is called.
     */
    public void setViolationList(List<Violation> violations) {
        this.violations = violations;
    }

    public List<Violation> getViolationList() {
        return this.violations;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are inflated once and later recycled. The holder kept in the tag saves repeated
        // lookups, so every widget below must be set on each call, because a reused row keeps the
        // previous violation's state.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_violation_list_adapter, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With more than one header view, the first row hides its divider; otherwise every row
        // shows it.
        if (mListView.getHeaderViewsCount() > 1) {
            if (position == 0) {
                holder.viewDivider.setVisibility(View.GONE);
            } else {
                holder.viewDivider.setVisibility(View.VISIBLE);
            }
        } else {
            holder.viewDivider.setVisibility(View.VISIBLE);
        }

        // Reset first because a recycled row may have shown it. It then appears only on the last
        // row, and only when the list has fewer than two footer views.
        holder.viewBottom.setVisibility(View.GONE);
        if (mListView.getFooterViewsCount() < 2) {
            if (position == violations.size() - 1) {
                holder.viewBottom.setVisibility(View.VISIBLE);
            }
        }

        // Final copies so the click listeners below can capture this row's holder and violation.
        final ViewHolder viewHolder = holder;
        final Violation violation = violations.get(position);

        // 标识是否为最新违章
        boolean newLabel = !violation.isRead();
        // A violation counts as new until a tap on its row marks it read.
        if (newLabel) {
            viewHolder.ivNewLabel.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivNewLabel.setVisibility(View.GONE);
        }

        // 违章原因
        String reason = violation.getReason();
        // 违章时间
        String time = violation.getOccurTime();
        // 违章地点
        String location = violation.getLocation();
        // 附加信息
        String additionalMsg = violation.getAdditionalMsg();
        // 违章所在地
        String cityName = violation.getCityName();
        // 处理信息
        String canProgressMsg = violation.getCanprocessMsg();
        // 违章罚款
        String fine = violation.getFine();
        // 违章分数
        String degree = violation.getDegree();

        // 违章原因
        viewHolder.tvReason.setText(reason);
        // 违章时间
        viewHolder.tvTime.setText(DateUtil.formatTimeString(time, "yyyy-MM-dd HH:mm"));
        // 违法扣分罚款
        viewHolder.tvKoufenFaKuan.setText(mContext
                .getString(R.string.item_violation_list_adapter_koufen_fine, degree, NumberUtil.formatMoney(fine)));

        // 组装处理信息
        if (!TextUtils.isEmpty(additionalMsg)) {
            // Additional text is appended in bold inside parentheses and later rendered through
            // Html.fromHtml. Example: message "A" with extra "B" becomes "A<strong>(B)</strong>",
            // shown as A followed by a bold (B).
            canProgressMsg += "<strong>" +
                    "(" +
                    additionalMsg +
                    ")" +
                    "</strong>";
        }

        // The city name is prefixed in brackets before truncation, so it counts toward the
        // 11-character limit.
        if (!TextUtils.isEmpty(cityName)) {
            location = "[" + cityName + "]" + location;
        }
        // Keeps the first 11 characters and appends "...". Example: "[AB]123456789" has 13
        // characters and becomes "[AB]1234567...".
        if (location != null && location.length() > 11) {
            location = location.substring(0, 11) + "...";
        }
        // 违章地点
        viewHolder.tvAddress.setText(location);
        // 依据状态控制相关违章UI
        controlViolationUIByStatus(viewHolder, violation);
        // 处理信息
        if (!TextUtils.isEmpty(canProgressMsg)) {
            viewHolder.tvCanProgressMsg.setText(Html.fromHtml(canProgressMsg));
        } else {
            viewHolder.tvCanProgressMsg.setText("");
        }

        // Visibility depends only on the raw processing message, so additional text alone does not
        // show the block.
        if (TextUtils.isEmpty(violation.getCanprocessMsg())) {
            viewHolder.layoutCanProgressMsg.setVisibility(View.GONE);
        } else {
            viewHolder.layoutCanProgressMsg.setVisibility(View.VISIBLE);
        }

        // 违章列表条目点击，进入详情
        viewHolder.layoutWholeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isCanClickAndToastWhenNot()) {
                    return;
                }
                // 设置为已读
                violation.setRead(true);
                // 数据库更新
                ViolationManager.saveOrUpdateViolation(violation);
                // The read flag is saved before this check, so tapping a row with no violation
                // location still clears its new label on the next refresh but opens nothing.
                if (!TextUtils.isEmpty(violation.getViolationLocation())) {
                    AnalyticsHelper.recordEvent(MainApplication.getResString(R.string.umeng_event_violation_list_enter_detail));
                    Intent intent = new Intent();
                    intent.setClass(mContext, ViolationDetailActivity.class);
                    intent.putExtra("violationId", violation.getViolationId());
                    intent.putExtra("carId", mCarId);
                    mContext.startActivity(intent);
                    // 进入详情后回调
                    violationClickCallback.onViolationItemCallBack();
                    // 延时500毫秒后刷新列表
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The refresh waits 500 ms after the detail screen starts, then runs
                            // on the UI thread. It is skipped once the activity is finishing, so
                            // the row loses its new label without touching a closing screen.
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!mContext.isFinishing()) {
                                        // 界面销毁的时候，不刷新UI
                                        notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    }, 500);
                }
            }
        });

        // 勾选时，处理数据
        viewHolder.ibSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCanClickAndToastWhenNot()) {
                    return;
                }
                // Reached only for rows where controlViolationUIByStatus enabled the button, since
                // a disabled view delivers no clicks. The model flag and the button state are
                // flipped together.
                if (violation.isSelected()) {
                    // 取消勾选
                    AnalyticsHelper.recordEvent(MainApplication.getResString(R.string
                            .umeng_event_violation_list_cancel_can_handle_violation));
                    violation.setSelected(false);
                    viewHolder.ibSelect.setSelected(false);
                } else {
                    // 选中
                    AnalyticsHelper
                            .recordEvent(
                                    MainApplication
                                            .getResString(R.string
                                                    .umeng_event_violation_list_select_can_handle_violation));
                    violation.setSelected(true);
                    viewHolder.ibSelect.setSelected(true);
                }
                AppLogger.debug(TAG, "violation.isSelected():" + violation.isSelected());

                // Redraws all rows and then tells the owner through callback() that the selection
                // changed.
                notifyDataSetChanged();
                violationClickCallback.callback();
            }
        });

        // 点击进入处理页面
        viewHolder.btGoToProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isCanClickAndToastWhenNot()) {
                    return;
                }
                AnalyticsHelper.recordEventByResId(R.string
                        .umeng_event_violation_list_locate_violation_go_to_pay);
                // When the violation has no pay URL, the button records the analytics event and
                // does nothing else.
                if (!TextUtils.isEmpty(violation.getFkdjUrl())) {
                    WebviewManager.openWebView(mContext, violation.getFkdjUrl());
                }
            }
        });
        viewHolder.layoutCanProgressMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCanClickAndToastWhenNot()) {
                    return;
                }
                // Without an order id the tap is ignored, whatever the row's status.
                if (TextUtils.isEmpty(violation.getOrderId())) {
                    return;
                }
                Intent orderIntent = new Intent();
                orderIntent.setClass(mContext, OrderDetailActivity.class);
                orderIntent.putExtra("orderId", violation.getOrderId());
                mContext.startActivity(orderIntent);
            }
        });

        return convertView;
    }

    /**
     * 判断条目是否可点击，不可点击时提示
     */
    final boolean isCanClickAndToastWhenNot() {
        // Until setItemClickAble(true) is called, every row handler stops here after a short toast
        // from common_loading_try_again_later.
        if (!isItemClickAble) {
            ToastUtils.showShortToast(mContext, R.string.common_loading_try_again_later);
        }
        return isItemClickAble;
    }

    /**
     * 根据违章状态，设置相关UI
     * 1，状态，Iv背景；
     * 2，处理信息，点击相关操作；
     * 3，是否能勾选；
     * 4，属地违章的处理按钮和累计记分
     *
     * @param violation
     */
    private void controlViolationUIByStatus(ViewHolder viewHolder, Violation violation) {

        // Every status-dependent widget is reset first because recycled rows keep the previous
        // violation's state.
        viewHolder.layoutCanProgressMsg.setClickable(false);

        // 重置状态
        viewHolder.ibSelect.setImageDrawable(null);
        // Selection is off by default and is enabled only for waiting violations that can be
        // processed.
        viewHolder.ibSelect.setEnabled(false);
        boolean isSelectedViolation = violation.isSelected();
        viewHolder.ibSelect.setSelected(isSelectedViolation);
        viewHolder.ivStatus.setVisibility(View.VISIBLE);
        // Orange is the default for the processing message; only handled violations switch it to
        // gray.
        viewHolder.tvCanProgressMsg.setTextColor(Color.parseColor("#ff9a0a"));

        switch (violation.getViolationStatus()) {
            case WAIT_HANDLE:
                if (violation.isCanProcess()) {
                    // 未完成可处理
                    viewHolder.ibSelect.setEnabled(true);
                    viewHolder.ibSelect.setImageDrawable(MainApplication
                            .getResDrawable(R.drawable.btn_selector_violationlist_activity_selector));
                    viewHolder.ivStatus.setImageResource(R.drawable.img_item_violation_list_adapter_status_can_handle);
                } else {
                    // 未完成不可处理
                    viewHolder.ivStatus.setImageResource(R.drawable.img_item_violation_list_adapter_status_cant_handle);
                }
                break;
            case HANDLING:
                // 处理中
                viewHolder.ivStatus.setImageResource(R.drawable.img_item_violation_list_adapter_status_handling);
                // The order block is made clickable only for handling or handled violations that
                // have an order id.
                if (!TextUtils.isEmpty(violation.getOrderId())) {
                    viewHolder.layoutCanProgressMsg.setClickable(true);
                }
                break;
            case HAS_HANGDLED:
                // 已处理
                viewHolder.tvCanProgressMsg.setTextColor(Color.parseColor("#999999"));
                viewHolder.ivStatus.setImageResource(R.drawable.img_item_violation_list_adapter_status_finish);
                if (!TextUtils.isEmpty(violation.getOrderId())) {
                    viewHolder.layoutCanProgressMsg.setClickable(true);
                }
                break;
            // DEFAULT hides the status icon and then falls through to the default branch, which
            // does nothing more.
            case DEFAULT:
                // 不显示状态图标
                viewHolder.ivStatus.setVisibility(View.GONE);
            default:
                break;
        }
        // Local violations show the punishment block. The go-to-process button appears only when
        // the violation can be handled locally, and the accumulated points text is gray once
        // handled and dark otherwise.
        if (violation.isLocale()) {
            // 属地
            viewHolder.layoutPunishment.setVisibility(View.VISIBLE);
            if (violation.isLocalCanHandle()) {
                viewHolder.btGoToProgress.setVisibility(View.VISIBLE);
            } else {
                // 不可处理
                viewHolder.btGoToProgress.setVisibility(View.GONE);
            }
            if (violation.isHasHandled()) {
                // 已处理 累计记分, 颜色灰色
                viewHolder.tvPunishmentNum.setTextColor(Color.parseColor("#ababab"));
            } else {
                // 累计记分, 颜色为黑色
                viewHolder.tvPunishmentNum.setTextColor(Color.parseColor("#1a1a1a"));
            }
            // A null archive value leaves the text empty instead of formatting the resource with
            // null.
            viewHolder.tvPunishmentNum.setText(violation.getArchive() == null ? "" : MainApplication.getResString
                    (R.string.violation_list_adapter_punishment_num_format, violation.getArchive()));
        } else {
            // 非属地
            viewHolder.layoutPunishment.setVisibility(View.GONE);
        }
    }

    /**
     * 违章列表item内部接口
     *
     */
    public interface ViolationClickCallback {
        // 勾选后回调
        void callback();

        /**
         * 点击违章条目进入详情后回调
         */
        void onViolationItemCallBack();
    }

    /**
     * 控制item可点击性
     *
     * @param isItemClickAble
     */
    public void setItemClickAble(boolean isItemClickAble) {
        // Defaults to false, so the owner must enable it before any row reacts to taps.
        this.isItemClickAble = isItemClickAble;
    }

    /**
     * 违章item布局信息内部类
     *
     */
    class ViewHolder {

        private View viewBottom;
        private View viewDivider;
        private View layoutWholeItem;
        private Button btGoToProgress;
        private View layoutPunishment;
        private ImageView ivStatus;
        private View layoutCanProgressMsg;
        private ImageView ivNewLabel;
        private TextView tvReason;
        private TextView tvTime;
        private TextView tvAddress;
        private TextView tvCanProgressMsg;
        private TextView tvPunishmentNum;
        private TextView tvKoufenFaKuan;
        ImageButton ibSelect;

        /**
         * Looks up every widget once per inflated row; an id missing from
         * item_violation_list_adapter leaves its field null.
         */
        ViewHolder(View view) {
            btGoToProgress = (Button) view.findViewById(R.id.bt_goToProgress);
            ibSelect = (ImageButton) view.findViewById(R.id.ib_select);
            ivNewLabel = (ImageView) view.findViewById(R.id.iv_newLabel);
            ivStatus = (ImageView) view.findViewById(R.id.iv_status);
            layoutCanProgressMsg = view.findViewById(R.id.layout_canProgressMsg);
            layoutPunishment = view.findViewById(R.id.layout_punishment);
            tvReason = (TextView) view.findViewById(R.id.tv_reason);
            tvKoufenFaKuan = (TextView) view.findViewById(R.id.tv_koufenFaKuan);
            tvAddress = (TextView) view.findViewById(R.id.tv_address);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvCanProgressMsg = (TextView) view.findViewById(R.id.tv_canProgressMsg);
            tvPunishmentNum = (TextView) view.findViewById(R.id.tv_punishmentNum);
            layoutWholeItem = view.findViewById(R.id.layout_wholeItem);

            viewBottom = view.findViewById(R.id.view_bottom);
            viewDivider = view.findViewById(R.id.view_divider);
        }
    }
}
