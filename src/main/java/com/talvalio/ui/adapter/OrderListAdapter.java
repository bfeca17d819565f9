/*
 * Binds a list of orders to list rows, one row per order, each showing an icon loaded through
 * FinalBitmap, the title, the formatted creation time, the paid amount and the status name. Rows
 * are inflated once and reused, with their child views cached in a ViewHolder kept in the row tag.
 * Top and bottom spacer views appear only on the first and last rows. A tap on the row opens one
 * of three destinations, chosen by the order's kind: OrderDetailActivity, ChinaPostHelper or a web
 * view. The adapter holds the caller's list by reference, and setViolationList swaps that
 * reference.
 */
package com.talvalio.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarinor.applib.util.DateUtil;
import com.drarinor.applib.util.NumberUtil;
import com.talvalio.R;
import com.talvalio.common.manager.ChinaPostHelper;
import com.talvalio.common.manager.WebviewManager;
import com.talvalio.model.entity.Order;
import com.talvalio.ui.activity.OrderDetailActivity;
import com.talvalio.util.AppUtils2;
import com.talvalio.util.PhotoCache;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class OrderListAdapter extends BaseAdapter {
    public static final String TAG = OrderDetailViolationListSimpleAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show up on the next
     * refresh; it must not be null because getCount calls size() on it.
     */
    private List<Order> mOrderList;
    /**
     * Shared image loader used for the order-type icon in every row.
     */
    private FinalBitmap mFinalBitmap;

    public OrderListAdapter(Context context, FinalBitmap finalBitmap, List<Order> orderList) {
        this.mContext = context;
        this.mOrderList = orderList;
        this.mFinalBitmap = finalBitmap;
    }

    @Override
    public int getCount() {
        return mOrderList.size();
    }

    @Override
    public Order getItem(int i) {
        return mOrderList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position, so ids are not stable across list changes.
        return i;
    }

    /**
     * Only swaps the reference; the caller must still call notifyDataSetChanged for the ListView
     * to redraw with the new orders.
     */
    public void setViolationList(List<Order> orderList) {
        this.mOrderList = orderList;
    }

    public List<Order> getOrderList() {
        return mOrderList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Standard holder reuse: a new row is inflated and its views are looked up only when there
        // is nothing to recycle, otherwise the holder stored in the tag is reused.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_list_adapter, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Spacer rule, for example with 3 orders: position 0 shows only the top spacer, position 1
        // shows neither and position 2 shows only the bottom one; with a single order the first
        // branch wins, so only the top spacer shows.
        if (position == 0) {
            holder.viewTop.setVisibility(View.VISIBLE);
            holder.viewBottom.setVisibility(View.GONE);
        } else if (position == mOrderList.size() - 1) {
            holder.viewTop.setVisibility(View.GONE);
            holder.viewBottom.setVisibility(View.VISIBLE);
        } else {
            holder.viewTop.setVisibility(View.GONE);
            holder.viewBottom.setVisibility(View.GONE);
        }

        final Order order = mOrderList.get(position);
        // The loading image is shown while the icon URL loads, and the failure image replaces it
        // if the load fails.
        mFinalBitmap.display(holder.ivOrderType, order.getOrderIcon(), PhotoCache.loadResourceBitmap2(R.drawable.img_common_loading), PhotoCache.loadResourceBitmap2(R.drawable.img_common_load_failed));
        holder.tvOrderTitle.setText(order.getOrderTitle());
        // The insert time is formatted to minute precision and placed into a localized template
        // string.
        holder.tvInsertTime.setText(mContext.getString(R.string.item_order_list_adapter_order_create_time, DateUtil.formatTimeString(order.getInsertTime(), "yyyy-MM-dd HH:mm")));
        holder.tvTotalPay.setText(mContext.getString(R.string.money_format, NumberUtil.formatMoney((Object) order.getPayAmount())));
        holder.tvOrderStatus.setText(order.getStatusName());

        // A fresh listener is attached on every bind so that a recycled row always opens the order
        // it currently shows, not the one it showed before.
        holder.llWholeItem.setOnClickListener(new CostomClickListener(order));
        return convertView;
    }

    /**
     * Captures the order bound at the time of getView so that the tap acts on that order.
     */
    class CostomClickListener implements View.OnClickListener {
        private Order order;
        public CostomClickListener(Order order) {
            this.order = order;
        }

        @Override
        public void onClick(View v) {
            // Taps that arrive too quickly after a previous one are ignored, which keeps one
            // double tap from opening the destination twice.
            if (!AppUtils2.isFastClick()) {
                switch (v.getId()) {
                    case R.id.ll_wholeItem://整个的item
                        // The checks run in priority order: a violation order opens the native
                        // detail screen with orderId and a "from" marker, an endorsement order
                        // goes to ChinaPostHelper, and every other order opens its H5 URL in a web
                        // view.
                        if(order.isViolationOrder()) {
                            Intent intent = new Intent();
                            intent.setClass(mContext ,OrderDetailActivity.class);
                            intent.putExtra("orderId",order.getOrderId());
                            intent.putExtra("from" ,"MyOrderActivity");
                            mContext.startActivity(intent);
                        }else if(order.isEndorseMentOrder()){
                            ChinaPostHelper.openOrderDetail(mContext ,order.getOrderId());
                        }
                        else{
                            WebviewManager.openWebView(mContext, order.getH5OrderUrl());
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    class ViewHolder {
        private LinearLayout llWholeItem;//整个item
        private ImageView ivOrderType;//订单类型
        private TextView tvOrderTitle;//订单标题
        private TextView tvInsertTime;//下单时间
        private TextView tvTotalPay;//支付金额
        private TextView tvOrderStatus;//订单状态
        /**
         * Spacer views above and below the row content, toggled by position in getView.
         */
        private View viewTop ,viewBottom;

        ViewHolder(View view) {
            this.llWholeItem = (LinearLayout) view.findViewById(R.id.ll_wholeItem);
            this.ivOrderType = (ImageView) view.findViewById(R.id.iv_orderType);
            this.tvOrderTitle = (TextView) view.findViewById(R.id.tv_orderTitle);
            this.tvInsertTime = (TextView) view.findViewById(R.id.tv_insertTime);
            this.tvTotalPay = (TextView) view.findViewById(R.id.tv_totalPay);
            this.tvOrderStatus = (TextView) view.findViewById(R.id.tv_orderStatus);
            this.viewTop = view.findViewById(R.id.view_top);
            this.viewBottom = view.findViewById(R.id.view_bottom);
        }
    }
}
