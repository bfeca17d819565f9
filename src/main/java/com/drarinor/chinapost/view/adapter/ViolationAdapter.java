/*
 * Shows violations awaiting confirmation for one car, each row giving car number and location,
 * time, points deducted and money. The car is set with setCar before rows are drawn, since every
 * row reads its number and may read its driving license. setViolations copies the given items into
 * an internal list, and every notify also runs the list-view height helper.
 */
package com.drarinor.chinapost.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarinor.applib.util.DensityUtil;
import com.drarinor.applib.util.NumberUtil;
import com.drarinor.chinapost.AppResources;
import com.drarinor.chinapost.bean.Car;
import com.drarinor.chinapost.bean.Violation;
import com.drarinor.chinapost.view.custom.ExpandedListView;

import java.util.ArrayList;
import java.util.List;

public class ViolationAdapter extends BaseAdapter {

    public static final String TAG = LpPreOrderAdapter.class.getSimpleName();
    private List<Violation> violations = new ArrayList<>();
    private Context context;
    private ExpandedListView listView;
    private Car car;

    public Object getItem(int position) {
        return getViolation(position);
    }

    public ViolationAdapter(Context context, ExpandedListView listView){
        this.context = context;
        this.listView = listView;
    }

    /**
     * Copies into the internal list; null just empties it, and no notify is made here.
     */
    public void setViolations(List<Violation> violations) {
        this.violations.clear();
        if (violations != null) {
            this.violations.addAll(violations);
        }
    }

    public void setCar(Car car){
        this.car = car;
    }

    public List<Violation> getViolations() {
        return violations;
    }

    @Override
    public int getCount() {
        return violations.size();
    }

    public Violation getViolation(int position){
        return violations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViolationViewHolder viewHolder;
        if (null == view) {
            view = LayoutInflater.from(context).inflate(AppResources.LayoutRes.epo_item_activity_violation_order_confirm_adapter, null);
            viewHolder = new ViolationViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViolationViewHolder) view.getTag();
        }

        Violation violation = violations.get(position);
        // Throws if setCar has not been called first.
        String carnumber = car.getCarnumber();
        String location = violation.getLocation();
        String occurTime = violation.getOccurTime();
        String fineMoney = violation.getFine();
        String cooperPoundage = violation.getCooperPoundage();
        String realDegree = violation.getRealDegree();
        String scoreUsedText = "";
        // realDegree is parsed with 0 as the fallback; only a positive value shows the points with
        // the driver's name, which then needs the car's driving license to be non-null, and any
        // other value uses the no-deduction text.
        if(NumberUtil.toInt(realDegree, 0) > 0){
            String driverName = car.getDrivingLicense().getDriverName();
            scoreUsedText = context.getString(AppResources.StringRes2.epo_common_violation_reduce_score_format, realDegree, driverName);
        }else{
            scoreUsedText =  context.getString(AppResources.StringRes2.epo_common_violation_unreduce_score_format);
        }

        String infoText = context.getString(AppResources.StringRes2.epo_common_violation_info_format, carnumber, location);
        String occurTimeText = context.getString(AppResources.StringRes2.epo_common_violation_time_format, occurTime);
        // Fine and poundage go into the money format as strings, with no arithmetic done here.
        String moneyText = context.getString(AppResources.StringRes2.epo_common_violation_money_format, fineMoney, cooperPoundage);
        viewHolder.infoText.setText(infoText);
        viewHolder.timeText.setText(occurTimeText);
        viewHolder.scoreText.setText(scoreUsedText);
        viewHolder.moneyText.setText(moneyText);

        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // The height helper runs after the base notification on every data change.
        super.notifyDataSetChanged();
        DensityUtil.setListViewHeight(listView);
    }

    class ViolationViewHolder{

        private TextView infoText;
        private TextView timeText;
        private TextView moneyText;
        private TextView scoreText;

        ViolationViewHolder(View convertView) {
            infoText = (TextView)convertView.findViewById(AppResources.IdRes.epo_tv_info);
            timeText = (TextView)convertView.findViewById(AppResources.IdRes.epo_tv_time);
            moneyText = (TextView)convertView.findViewById(AppResources.IdRes.epo_tv_money);
            scoreText = (TextView)convertView.findViewById(AppResources.IdRes.epo_tv_score);
        }

    }

}
