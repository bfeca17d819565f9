/*
 * Binds Coupon entities to rows of a coupon list. Each row shows the validity date, discount text,
 * title and an icon loaded through FinalBitmap, and styles itself from the coupon's state code.
 * Rows are recycled through a ViewHolder kept in the view tag, so state styling is reapplied on
 * every bind. Tapping a row records an analytics event and opens the coupon's detail screen by id.
 * setCouponList swaps the contents of the held list in place.
 */
package com.talvalio.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarinor.applib.util.DateUtil;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.common.analytics.AnalyticsHelper;
import com.talvalio.model.entity.Coupon;
import com.talvalio.ui.activity.CouponDetailActivity;

import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 优惠券列表适配器
 */

public class CouponListAdapter extends BaseAdapter {

	Context context;
	/**
	 * This is the same list object the caller passed in, so when setCouponList clears and refills
	 * it, the caller's list changes too.
	 */
	private List<Coupon> listCoupon;
	private final FinalBitmap mFinalBitmap;

	public CouponListAdapter(Context context, List<Coupon> listCoupon, FinalBitmap mFinalBitmap) {
		this.context = context;
		this.listCoupon = listCoupon;
		this.mFinalBitmap = mFinalBitmap;
	}

	/**
	 * 替换列表
	 * @param listCoupon
	 */
	public void setCouponList(List<Coupon> listCoupon){
		// This method doesn't call notifyDataSetChanged, so the caller must call it for the list
		// view to redraw. A null argument leaves the list empty.
		this.listCoupon.clear();
		if (null!=listCoupon){
			this.listCoupon.addAll(listCoupon);
		}
	}

	@Override
	public int getCount() {return listCoupon.size();}

	@Override
	public Coupon getItem(int position) {return listCoupon.get(position);}

	@Override
	public long getItemId(int position) {return position;}

	@Override
	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon_list_adapter, null, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		final Coupon coupon = listCoupon.get(position);
		// The validity string is parsed and re-formatted with the same FORMAT_DATE pattern, then
		// placed into the validity_format string.
		Date date = DateUtil.parseDate(coupon.getValidtime(), DateUtil.FORMAT_DATE);
		viewHolder.dateTv.setText(context.getString(R.string.validity_format,DateUtil.formatDate(date, DateUtil.FORMAT_DATE)));
		viewHolder.amountTv.setText(coupon.getDiscountDes());
		
		viewHolder.tvCouponTitle.setText(coupon.getTitle());
		//图片
		mFinalBitmap.display(viewHolder.ivCoupon,coupon.getIconurl());
		
		final String state = coupon.getState();
		//1:未使用 2：已使用 3：已过期
		
		viewHolder.dateTv.setTextColor(context.getResources().getColor(R.color.adpter_coupon_list_item_date_red));
		if ("1".equals(state)) {
			viewHolder.llCouponValue.setBackgroundResource(R.drawable.bg_coupon_valid_unused);
			viewHolder.couponStatusIv.setVisibility(View.GONE);
			// An unused coupon whose over-due flag is set gets the text_red date colour instead.
			if (coupon.getIsOverDueFlag()) {
				viewHolder.dateTv.setTextColor(context.getResources().getColor(R.color.text_red));
			}
		} else if ("2".equals(state)) {
			viewHolder.llCouponValue.setBackgroundResource(R.drawable.bg_coupon_valid_used_invalid);
			viewHolder.couponStatusIv.setVisibility(View.VISIBLE);
			viewHolder.couponStatusIv.setBackgroundResource(R.drawable.icon_coupon_status_used);
			// Raised so the status stamp draws above llCouponValue, which the ViewHolder also
			// brings to front when it is created.
			viewHolder.couponStatusIv.bringToFront();
		} else if ("3".equals(state))  {
			viewHolder.llCouponValue.setBackgroundResource(R.drawable.bg_coupon_valid_used_invalid);
			viewHolder.couponStatusIv.setVisibility(View.VISIBLE);
			viewHolder.couponStatusIv.setBackgroundResource(R.drawable.icon_coupon_status_invalid);
			viewHolder.couponStatusIv.bringToFront();
		}
		
		viewHolder.llWholeItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AnalyticsHelper.recordEvent(MainApplication.getResString(R.string.umeng_event_coupon_list_coupon_detail));
				// Uses the coupon captured at bind time; the listener is replaced on every bind,
				// so the id always matches the row's current coupon.
				CouponDetailActivity.start(context,coupon.getId());
			}
		});
		return convertView;
	}
	
	class ViewHolder {
		TextView dateTv;
		TextView amountTv;
		TextView tvCouponTitle;
		LinearLayout llCouponValue;
		ImageView couponStatusIv;
		ImageView ivCoupon;
		LinearLayout llWholeItem;
		
		ViewHolder(View view) {
			dateTv = (TextView) view.findViewById(R.id.tv_validate);
			amountTv = (TextView) view.findViewById(R.id.tv_amount);
			tvCouponTitle = (TextView) view.findViewById(R.id.tv_couponTitle);
			couponStatusIv = (ImageView) view.findViewById(R.id.iv_couponStatus);
			ivCoupon = (ImageView) view.findViewById(R.id.iv_coupon);
			llCouponValue = (LinearLayout) view.findViewById(R.id.ll_couponValue);
			llWholeItem = (LinearLayout) view.findViewById(R.id.ll_wholeItem);
			llCouponValue.bringToFront();
		}
	}


}
