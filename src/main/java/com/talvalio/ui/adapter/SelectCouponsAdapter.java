/*
 * Lists coupons in a ListView and lets the user select at most one at a time. Tapping a coupon
 * toggles it, and selecting one first clears every other coupon. The selected state lives on each
 * Coupon object and is reflected in the row backgrounds at bind time. Every notifyDataSetChanged
 * also resizes the ListView through DensityUtil, so the list's height follows its content after
 * each data change or tap.
 */
package com.talvalio.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarinor.applib.util.DateUtil;
import com.drarinor.applib.util.DensityUtil;
import com.talvalio.R;
import com.talvalio.model.entity.Coupon;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class SelectCouponsAdapter extends BaseAdapter {
    public static final String TAG = SelectCouponsAdapter.class.getSimpleName();

    private int mViolationsCount = 0;
    private Context mContext;
    private List<Coupon> mCoupons;
    private double mServiceMoney = 0;
    private ListView mListView;

    private boolean isFirstCouponsMoneyLargerServiceMoney = true;

    /**
     * serviceMoney arrives as an int and is widened into the double field.
     */
    public SelectCouponsAdapter(Context context, List<Coupon> couponList, int violationsCount, int serviceMoney, ListView listView, FinalBitmap finalBitmap) {
        this.mContext = context;
        this.mCoupons = couponList;
        this.mServiceMoney = serviceMoney;
        this.mViolationsCount = violationsCount;
        this.mListView = listView;
        this.mFinalBitmap = finalBitmap;

        // A null list is replaced by an empty one, so getCount returns 0 and no call fails on
        // null.
        if (mCoupons == null) {
            mCoupons = new ArrayList<Coupon>();
        }
    }

    @Override
    public int getCount() {
        return mCoupons.size();
    }

    @Override
    public Coupon getItem(int i) {
        return mCoupons.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public List<Coupon> getCouponList() {
        return mCoupons;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            // The row is inflated without a parent; its child views are cached in the holder kept
            // in the tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_coupons_adapter, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Coupon coupon = mCoupons.get(position);

        holder.tvValidate.setText(mContext.getString(R.string.item_select_coupons_adapter_validate_format, DateUtil.formatTimeString(coupon.getValidtime(), "yyyy-MM-dd")));
        holder.tvAmount.setText(coupon.getDiscountDes());
        holder.tvCouponTitle.setText(coupon.getTitle());

        // Selected and unselected coupons differ only in the backgrounds of two containers.
        controlUiByIsSelected(holder, coupon.isSelected());
        // Overdue coupons show their validity date in text_red, and all others use the adapter's
        // own date colour.
        if (coupon.getIsOverDueFlag()) {
            holder.tvValidate.setTextColor(mContext.getResources().getColor(R.color.text_red));
        } else {
            holder.tvValidate.setTextColor(mContext.getResources().getColor(R.color.adpter_coupon_list_item_date_red));
        }

        // The icon URL is loaded without placeholder images, unlike the order list.
        mFinalBitmap.display(holder.imageTypeIcon, coupon.getIconurl());

        // Toggle example: with A selected, a tap on B clears A and selects B, and a second tap on
        // B leaves nothing selected; each tap redraws the list and resizes it.
        holder.llWholeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coupon.isSelected()) {
                    coupon.setSelected(false);
                    notifyDataSetChanged();
                } else {
                    // 顺便在这里清除其他优惠券的选中操作
                    cleanSelectCoupons(coupon);
                    coupon.setSelected(true);
                    notifyDataSetChanged();
                }
            }
        });

        return convertView;
    }

    /**
     * 清理选择的其他优惠券
     */
    final void cleanSelectCoupons(Coupon coupon) {
        for (int i = 0; i < mCoupons.size(); i++) {
            // Every coupon whose id differs from the tapped one is deselected; the tapped coupon
            // is then selected by the caller.
            if (coupon.getId() != mCoupons.get(i).getId()) {
                mCoupons.get(i).setSelected(false);
            }
        }
    }

    private void controlUiByIsSelected(ViewHolder holder, boolean isSelected) {
        if (isSelected) {
            holder.rlMiddle.setBackgroundResource(R.drawable.bg_iv_common_coupons_left_select);
            holder.llCouponValue.setBackgroundResource(R.drawable.bg_ll_item_select_coupons_adapter_coupon_value_select);
        } else {
            holder.rlMiddle.setBackgroundResource(R.drawable.bg_iv_common_coupons_left);
            holder.llCouponValue.setBackgroundResource(R.drawable.bg_ll_item_select_coupons_adapter_coupon_value);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        //调整布局
        DensityUtil.setListViewHeight(mListView);
    }

    class ViewHolder {
        private LinearLayout llCouponValue;
        private RelativeLayout rlMiddle;
        private LinearLayout llWholeItem;
        private TextView tvValidate;
        private TextView tvAmount;
        private TextView tvCouponTitle;
        private ImageView imageTypeIcon;

        ViewHolder(View view) {
            this.llCouponValue = (LinearLayout) view.findViewById(R.id.ll_couponValue);
            this.rlMiddle = (RelativeLayout) view.findViewById(R.id.rl_middle);
            this.llWholeItem = (LinearLayout) view.findViewById(R.id.ll_wholeItem);
            this.tvValidate = (TextView) view.findViewById(R.id.tv_validate);
            this.tvAmount = (TextView) view.findViewById(R.id.tv_amount);
            this.tvCouponTitle = (TextView) view.findViewById(R.id.tv_couponTitle);
            this.imageTypeIcon = (ImageView) view.findViewById(R.id.iv_coupon);
        }
    }

    /**
     * The image loader is supplied through the constructor and used for coupon icons.
     */
    private final FinalBitmap mFinalBitmap;
}
