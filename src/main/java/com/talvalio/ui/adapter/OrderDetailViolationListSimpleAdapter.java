/*
 * Renders OrderViolation entries as rows showing reason with car number and city, service fee,
 * points and fine, date and an optional processing prompt. The car number is a single value set
 * through setmCarNumber and reused for every row. Child views are cached in a ViewHolder stored on
 * each recycled row. notifyDataSetChanged keeps the list order and passes the held ListView to
 * DensityUtil.setListViewHeight.
 */
package com.talvalio.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarinor.applib.util.DateUtil;
import com.drarinor.applib.util.DensityUtil;
import com.talvalio.R;
import com.talvalio.model.entity.OrderViolation;

import java.util.List;

public class OrderDetailViolationListSimpleAdapter extends BaseAdapter {
    public static final String TAG = OrderDetailViolationListSimpleAdapter.class.getSimpleName();

    private Context mContext;

    /**
     * 显示的违章列表信息
     */
    private List<OrderViolation> violations;

    /**
     * Shared by all rows in the reason text; until setmCarNumber is called it is null, which
     * getString renders as "null".
     */
    private String mCarNumber;

    /**
     * Held so each data change can recompute its height through DensityUtil.
     */
    private ListView mListView;

    public OrderDetailViolationListSimpleAdapter(Context mContext, ListView listView, List<OrderViolation> violations) {
        this.mContext = mContext;
        this.violations = violations;
        this.mListView = listView;
    }

    @Override
    public int getCount() {
        return violations.size();
    }

    @Override
    public OrderViolation getItem(int position) {
        return violations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only replaces the reference; call notifyDataSetChanged afterwards so rows and the list
     * height reflect the new data.
     */
    public void setViolationList(List<OrderViolation> violations) {
        this.violations = violations;
    }

    public List<OrderViolation> getViolationList() {
        return this.violations;
    }

    class ViewHolder {
        private TextView tvReason;
        private TextView tvServiceFee;
        private TextView tvKoufenFakuan;
        private TextView tvTime;
        private TextView tvCanProcessPrompt;

        ViewHolder(View convertView) {
            tvReason = (TextView) convertView.findViewById(R.id.tv_reason);
            tvServiceFee = (TextView) convertView.findViewById(R.id.tv_serviceFee);
            tvKoufenFakuan = (TextView) convertView.findViewById(R.id.tv_koufenFaKuan);
            tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            tvCanProcessPrompt = (TextView) convertView.findViewById(R.id.tv_canProcessPrompt);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            // Inflated with a null parent, so the root layout params of the item layout do not
            // apply.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_violation_list_order_detail_simple_adapter, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        OrderViolation violation = violations.get(position);
        String reason = violation.getReason();
        String cityName = violation.getCityName();
        String serviceFee = violation.getCooperPoundage();
        String koufenNum = violation.getDegree();
        String fakuanNum = violation.getFine();
        String dateTime = violation.getOccurTime();
        // Visibility is set in both branches because recycled rows keep the prompt state of the
        // violation they last showed.
        if (TextUtils.isEmpty(violation.getCanProcessMsg())) {
            viewHolder.tvCanProcessPrompt.setVisibility(View.GONE);
        } else {
            viewHolder.tvCanProcessPrompt.setVisibility(View.VISIBLE);
            viewHolder.tvCanProcessPrompt.setText(violation.getCanProcessMsg());
        }
        viewHolder.tvReason.setText(mContext.getString(R.string.common_carnumber_city_reason_format, mCarNumber, cityName, reason));
        viewHolder.tvServiceFee.setText(mContext.getString(R.string.common_violation_service_fee_format, serviceFee));
        viewHolder.tvKoufenFakuan.setText(mContext.getString(R.string.commom_koufen_fine_format, koufenNum, fakuanNum));
        // The occurrence time is passed through DateUtil.formatTimeString with the "yyyy-MM-dd"
        // pattern before it is placed in the time format.
        viewHolder.tvTime.setText(mContext.getString(R.string.common_violation_time_format, DateUtil.formatTimeString(dateTime, "yyyy-MM-dd")));
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Every data change also recomputes the ListView height from the current rows.
        DensityUtil.setListViewHeight(mListView);
    }

    public String getmCarNumber() {
        return mCarNumber;
    }

    public void setmCarNumber(String mCarNumber) {
        this.mCarNumber = mCarNumber;
    }
}
