/*
 * Renders OrderConfirmViolationTemp groups. Each row holds an optional subtotal, an optional
 * processing prompt and a variable number of two-column lines built from the group's
 * violationInners. The fixed views live in a ViewHolder cached on the recycled row. The inner
 * lines are rebuilt on each getView by clearing llViolation and inflating one of two line layouts
 * per entry, chosen by whether its left text is highlighted. notifyDataSetChanged also passes the
 * held ListView to DensityUtil.setListViewHeight.
 */
package com.talvalio.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarinor.applib.util.DensityUtil;
import com.drarinor.applib.util.NumberUtil;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.model.OrderConfirmViolationTemp;

import java.util.List;

public class OrderConfirmViolationTempListAdapter extends BaseAdapter {
    public static final String TAG = OrderConfirmViolationTempListAdapter.class.getSimpleName();

    private Context mContext;

    /**
     * 显示的违章列表信息
     */
    private List<OrderConfirmViolationTemp> violations;

    /**
     * Only stored and returned by the accessors below; getView never reads it.
     */
    private String mCarNumber;

    /**
     * Kept so notifyDataSetChanged can pass it to DensityUtil.setListViewHeight.
     */
    private ListView mListView;

    public OrderConfirmViolationTempListAdapter(Context mContext, ListView listView, List<OrderConfirmViolationTemp> violations) {
        this.mContext = mContext;
        this.violations = violations;
        this.mListView = listView;
    }

    @Override
    public int getCount() {
        return violations.size();
    }

    @Override
    public OrderConfirmViolationTemp getItem(int position) {
        return violations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        private LinearLayout llViolation;
        private LinearLayout llSubTotal;
        private LinearLayout llCanProcessPrompt;
        private TextView tvCanProcessPrompt;
        private TextView tvSubTotal;

        ViewHolder(View convertView) {
            llViolation = (LinearLayout) convertView.findViewById(R.id.ll_violation);
            llSubTotal = (LinearLayout) convertView.findViewById(R.id.ll_subTotal);
            llCanProcessPrompt = (LinearLayout) convertView.findViewById(R.id.ll_canProcessPrompt);
            tvCanProcessPrompt = (TextView) convertView.findViewById(R.id.tv_canProcessPrompt);
            tvSubTotal = (TextView) convertView.findViewById(R.id.tv_subTotal);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            // Inflated with a null parent, so the root layout params of the item layout are
            // ignored.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_violation_list_order_comfirm_adapter_1, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        OrderConfirmViolationTemp orderConfirmViolationTemp = violations.get(position);
        String subTotal = orderConfirmViolationTemp.subTotal;
        String canProcessMsg = orderConfirmViolationTemp.processMsg;
        List<OrderConfirmViolationTemp.ViolationInner> violationInners = orderConfirmViolationTemp.violationInners;

        // A null or empty subtotal hides the whole subtotal block. Otherwise the value is
        // formatted by NumberUtil.formatMoney and the money_format string, read through the
        // application instance rather than mContext.
        if (TextUtils.isEmpty(subTotal)) {
            viewHolder.llSubTotal.setVisibility(View.GONE);
        } else {
            viewHolder.llSubTotal.setVisibility(View.VISIBLE);
            viewHolder.tvSubTotal.setText(MainApplication.getInstance().getString(R.string.money_format, NumberUtil.formatMoney((Object) subTotal)));
        }

        // Both branches set visibility because the row may be recycled from a group that had the
        // opposite state.
        if (TextUtils.isEmpty(canProcessMsg)) {
            viewHolder.llCanProcessPrompt.setVisibility(View.GONE);
        } else {
            viewHolder.llCanProcessPrompt.setVisibility(View.VISIBLE);
            viewHolder.tvCanProcessPrompt.setText(canProcessMsg);
        }

        // 每条违章分为左右两栏，左侧文字可高亮显示，内容为空时用""表示
        viewHolder.llViolation.removeAllViews();

        // llViolation is cleared just above because a recycled row still holds the lines of the
        // group it last showed; without that, lines from earlier groups would pile up. A null or
        // empty list leaves the area blank.
        if (null != violationInners && violationInners.size() > 0) {
            for (OrderConfirmViolationTemp.ViolationInner violationInner : violationInners) {
                View violationItemView = null;
                // Both line layouts must contain tv_textLeft and tv_textRight, since the views are
                // found by those ids whichever layout was chosen.
                if (violationInner.isLeftTextHightlight()) {
                    // Line views are inflated fresh on every bind and never reused, so binding
                    // cost grows with the number of inner entries each time a row is shown.
                    violationItemView = LayoutInflater.from(mContext).inflate(R.layout.item_violation_list_order_comfirm_violation_item_high_light, null);
                } else {
                    violationItemView = LayoutInflater.from(mContext).inflate(R.layout.item_violation_list_order_comfirm_violation_item, null);
                }

                TextView tvTextLeft = (TextView) violationItemView.findViewById(R.id.tv_textLeft);
                TextView tvTextRight = (TextView) violationItemView.findViewById(R.id.tv_textRight);

                if (TextUtils.isEmpty(violationInner.textLeft)) {
                    tvTextLeft.setText("");
                } else {
                    tvTextLeft.setText(violationInner.textLeft);
                }
                if (TextUtils.isEmpty(violationInner.textRight)) {
                    tvTextRight.setText("");
                } else {
                    tvTextRight.setText(violationInner.textRight);
                }
                // Lines are appended in the order of violationInners.
                viewHolder.llViolation.addView(violationItemView);
            }
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Runs after observers are notified; unlike the sorted violation adapter, the list order
        // is left as given.
        DensityUtil.setListViewHeight(mListView);
    }

    public String getmCarNumber() {
        return mCarNumber;
    }

    public void setmCarNumber(String mCarNumber) {
        this.mCarNumber = mCarNumber;
    }
}
