/*
 * Feeds a list of violations into an ExpandedListView, one row per violation. Each row combines
 * that violation's data with one car and one driver licence shared by all rows, and the car must
 * be set before the list draws. After each data change, notifyDataSetChanged also resizes the list
 * view through DensityUtil.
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
import com.drarinor.chinapost.bean.ViolationOrderCar;
import com.drarinor.chinapost.bean.ViolationOrderDL;
import com.drarinor.chinapost.bean.ViolationOrderViolations;
import com.drarinor.chinapost.view.custom.ExpandedListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 违章条款
 */
public class ViolationOrderDetailAdapter extends BaseAdapter {
    public static final String TAG = LpPreOrderAdapter.class.getSimpleName();

    private Context context;
    private ExpandedListView listView;
    private ViolationOrderDL driverLicense;
    private ViolationOrderCar car;
    private List<ViolationOrderViolations> violations = new ArrayList<>();

    public ViolationOrderDetailAdapter(Context context,ExpandedListView listView) {
        this.context = context;
        this.listView = listView;
    }

    /**
     * Copies into the adapter's own list, and null just empties it. It does not notify, so callers
     * must call notifyDataSetChanged afterwards.
     */
    public void setViolations(List<ViolationOrderViolations> violations) {
        this.violations.clear();
        if (violations != null) {
            this.violations.addAll(violations);
        }
    }

    public void setCar(ViolationOrderCar car) {
        this.car = car;
    }

    public void setDriverLicense(ViolationOrderDL driverLicense) {
        this.driverLicense = driverLicense;
    }

    public List<ViolationOrderViolations> getViolations() {
        return violations;
    }

    @Override
    public int getCount() {
        return violations.size();
    }

    @Override
    public Object getItem(int i) {
        return getViolation(i);
    }

    /**
     * An index outside the list throws, as List.get does.
     */
    public ViolationOrderViolations getViolation(int i){
        return violations.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(AppResources.LayoutRes.epo_item_activity_violation_order_detail_adapter, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // car is read for every row, while driverLicense is read only for rows that deduct points.
        ViolationOrderViolations violation = violations.get(i);
        String carNumber = car.getCarNumber();
        String location = violation.getLocation();
        String time = violation.getOccurTime();
        String money = violation.getFine(); //罚款金额
        String pounndage = violation.getCooperPoundage();//手续费
        String realDegree = violation.getRealDegree();// 实际扣分
        String desc;
        // Text that is not an integer counts as 0. Example: "3" selects the deduction text with 3
        // and the driver's name, while "0", "" or "abc" select the no-deduction text.
        if(NumberUtil.parseIntOrDefault(realDegree,0) > 0){ //扣分
            String name = driverLicense.getDriverName();
            desc = context.getString(AppResources.StringRes2.epo_common_violation_reduce_score_format,realDegree,name);
        }else{
            desc = context.getString(AppResources.StringRes2.epo_common_violation_unreduce_score_format);
        }


        String info = context.getString(AppResources.StringRes2.epo_common_violation_info_format,carNumber,location);
        String content =  context.getString(AppResources.StringRes2.epo_common_violation_time_format,time);
        String moneyStr = context.getString(AppResources.StringRes2.epo_common_violation_money_format,money,pounndage);
        holder.infoText.setText(info);
        holder.timeText.setText(content);
        holder.scoreText.setText(desc);
        holder.moneyText.setText(moneyStr);
        return convertView;
    }

    /**
     * The list view is resized after the base notification, so its height reflects the new row
     * count.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        DensityUtil.setListViewHeight(listView);
    }

    /**
     * Caches the four row text views so that recycled rows skip findViewById.
     */
    class ViewHolder{
        private TextView infoText;
        private TextView timeText;
        private TextView moneyText;
        private TextView scoreText;

        ViewHolder(View view){
            this.infoText = (TextView)view.findViewById(AppResources.IdRes.epo_tv_info);
            this.timeText = (TextView)view.findViewById(AppResources.IdRes.epo_tv_time);
            this.moneyText = (TextView)view.findViewById(AppResources.IdRes.epo_tv_money);
            this.scoreText = (TextView)view.findViewById(AppResources.IdRes.epo_tv_score);
        }
    }
}
