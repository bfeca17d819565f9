/*
 * Binds Coupon entities to a simpler coupon row showing the validity date, the amount, and a
 * background and status icon chosen from the coupon's state code. Views are recycled through a
 * ViewHolder stored in the row's tag, so each bind sets the text and the state styling afresh.
 */
package com.talvalio.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarinor.applib.util.DateUtil;
import com.talvalio.R;
import com.talvalio.model.entity.Coupon;

import java.util.Date;
import java.util.List;

public class CouponsAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Holds Coupon items despite its name. The list is kept by reference, so changes the caller
	 * makes show up after notifyDataSetChanged.
	 */
	private List<Coupon> insuranceList;

	public CouponsAdapter(Context context, List<Coupon> insuranceList) {
		this.context = context;
		this.insuranceList = insuranceList;
	}

	@Override
	public int getCount() {
		return insuranceList.size();
	}

	@Override
	public Coupon getItem(int position) {
		return insuranceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.view_coupons_list_item, null, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		final Coupon coupon = insuranceList.get(position);
		Date date = DateUtil.parseDate(coupon.getValidtime(), DateUtil.FORMAT_DATE);
		// Parsed with FORMAT_DATE and re-formatted with FORMAT_SLASH_DATE before being inserted
		// into the validity_format string.
		viewHolder.dateTv.setText(context.getString(R.string.validity_format,DateUtil.formatDate(date, DateUtil.FORMAT_SLASH_DATE)));
		viewHolder.amountTv.setText(coupon.getAmount());
		
		String state = coupon.getState();
		//1:未使用 2：已使用 3：已过期
		if ("1".equals(state))  {
			viewHolder.wholeItemLayout.setBackgroundResource(R.drawable.bg_coupon_used_not_used);
			viewHolder.couponStatusIv.setVisibility(View.GONE);
		} else if ("2".equals(state)) {
			viewHolder.wholeItemLayout.setBackgroundResource(R.drawable.bg_coupon_used_not_used);
			viewHolder.couponStatusIv.setVisibility(View.VISIBLE);
			viewHolder.couponStatusIv.setBackgroundResource(R.drawable.icon_coupon_status_used);
		} else if ("3".equals(state))  {
			viewHolder.wholeItemLayout.setBackgroundResource(R.drawable.bg_coupon_invalid);
			viewHolder.couponStatusIv.setVisibility(View.VISIBLE);
			viewHolder.couponStatusIv.setBackgroundResource(R.drawable.icon_coupon_status_invalid);
		}
		return convertView;
	}
	
	/**
	 * Caches the four child views of a row so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		TextView dateTv;
		TextView amountTv;
		ImageView couponStatusIv;
		ViewGroup wholeItemLayout;
		
		ViewHolder(View view) {
			dateTv = (TextView) view.findViewById(R.id.tv_date);
			amountTv = (TextView) view.findViewById(R.id.tv_amount);
			couponStatusIv = (ImageView) view.findViewById(R.id.iv_couponStatus);
			wholeItemLayout = (ViewGroup) view.findViewById(R.id.layout_wholeItem);
		}
	}


}
