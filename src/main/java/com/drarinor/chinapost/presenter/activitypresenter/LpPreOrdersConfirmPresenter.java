/*
 * Drives the screen where stored laissez-passer pre-orders are picked for confirmation. bindList
 * loads the order summaries once and pre-selects the first MAX_SELECTED of them. The inner adapter
 * renders each summary map, and OrderItemClickListener edits those same maps. confirmOrders checks
 * the passes of the chosen orders, and passes still being validated are verified one at a time by
 * verifyLaissezPassers and RenewVerifyCallback, which calls back into it with a shorter list. The
 * orders list and the adapter are created in bindList and shared with the click listener and the
 * delete callback, so refresh and getSelectedOrders need bindList to have run first.
 */
package com.drarinor.chinapost.presenter.activitypresenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.drarinor.applib.util.ToastUtils;
import com.drarinor.chinapost.R;
import com.drarinor.chinapost.bean.LaissezPasser;
import com.drarinor.chinapost.bean.LaissezPasser4Renew;
import com.drarinor.chinapost.bean.LpPreOrder;
import com.drarinor.chinapost.biz.document.LaissezPasserBiz;
import com.drarinor.chinapost.biz.dao2.LpPreOrderDao;
import com.drarinor.chinapost.presenter.AccountPresenter;
import com.drarinor.chinapost.view.activity.lprenew.LpPreOrdersConfirmAcitvity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LpPreOrdersConfirmPresenter extends AccountPresenter {
    /**
     * Cap on selected orders, used here for pre-selection; the click listener checks its own
     * literal 5.
     */
    public static final int MAX_SELECTED = 5;

    protected static final String TAG = LpPreOrdersConfirmPresenter.class.getSimpleName();

    LpPreOrdersConfirmAcitvity activity;

    LpPreOrderDao orderService;

    private LaissezPasserBiz lpService;

    LpPreOrderAdapter adapter;

    /**
     * One map per order summary. The adapter holds this same list instance, and the keys read from
     * it include "orderBean" and the selection flag.
     */
    List<Map<String, Object>> orders;

    public LpPreOrdersConfirmPresenter(LpPreOrdersConfirmAcitvity activity
            ) {
        this.activity = activity;
        orderService = new LpPreOrderDao();
        this.lpService = new LaissezPasserBiz();
    }

    public void bindList(ListView list) {
        // Loads data on the first call only; later calls reuse the list and its current
        // selections.
        if (orders == null) {
            orders = orderService.getOrderSummaries();
            // Pre-selects at most MAX_SELECTED entries. With 8 summaries, indices 0 to 4 are
            // flagged and 5 to 7 stay unselected.
            for (int i = 0; i < orders.size() && i < MAX_SELECTED; i++) {
                orders.get(i).put(LpPreOrderAdapter.SELECTED_FLAG, true);
            }
        }
        // Map keys bound, in order, to the name, order info and address text views of each row.
        String[] from = { "lpName", "orderInfo", "addrInfo" };
        int[] to = { R.id.epo_tv_name, R.id.epo_tv_lporder_info, R.id.epo_tv_lporder_addr };
        if (adapter == null) {
            adapter = new LpPreOrderAdapter(activity, orders,
                    R.layout.epo_item_lp_order_list, from, to);
        }
        list.setAdapter(adapter);
    }

    /**
     * Reloads summaries into the existing list instead of replacing it, because the adapter keeps
     * a reference to this list. Earlier selections are dropped and the first MAX_SELECTED entries
     * are selected again.
     */
    public void refresh() {
        orders.clear();
        List<Map<String, Object>> list = orderService.getOrderSummaries();
        for (int i = 0; i < list.size() && i < MAX_SELECTED; i++) {
            list.get(i).put(LpPreOrderAdapter.SELECTED_FLAG, true);
        }
        orders.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public List<LpPreOrder> getSelectedOrders() {
        return adapter.selectedOrders();
    }

    /**
     * Walks the chosen orders. Orders without a pass are skipped, and passes with status -1 are
     * queued for verification. Any pass with status 0 shows its failure reason and aborts the
     * whole confirmation. Other statuses pass through unchanged.
     */
    public void confirmOrders(List<LpPreOrder> orders) {
        List<LpPreOrder> list = new ArrayList<LpPreOrder>();
        for (LpPreOrder lpPreOrder : orders) {
            LaissezPasser lp = lpPreOrder.getLp();
            if (lp == null) {
                continue;
            }
            // 验证中
            if (lp.getValidStat() == -1) {
                list.add(lpPreOrder);
                continue;
            }
            // 验证不通过
            if (lp.getValidStat() == 0) {
                ToastUtils.showToast(activity.getString(R.string.epo_lp_invalid_tip, lp.getName(),
                        lp.getValidFailRsn()));
                return;
            }
        }
        // The full list is forwarded, not only the queued entries, so the next page receives every
        // chosen order.
        if (list.size() > 0) {
            verifyLaissezPassers(orders, list);
        } else {
            activity.goToOrderConfirm(orders);
        }
    }

    /**
     * 证件重新验证、验证不通过不允许填写订单
     * 
     * @param allOrders
     *            所有订单中包含的证件对象
     * @param toVerifyOrders
     *            没有验证过（验证状态为“验证中”）的订单中的证件对象
     */
    final void verifyLaissezPassers(List<LpPreOrder> allOrders, List<LpPreOrder> toVerifyOrders) {
        if (toVerifyOrders.size() == 0) {
            // 没有要验证的直接跳往填写订单页面
            activity.goToOrderConfirm(allOrders);
            return;
        }
        // Only the head of the queue is verified here. RenewVerifyCallback removes it and calls
        // back with the rest, so an empty queue ends the chain in goToOrderConfirm. The request id
        // lets the callback close this exact wait dialog.
        int requestId = activity.showWaitDialog(false);
        LaissezPasser4Renew laissezPasser4Renew = toVerifyOrders.get(0).getLp();
        this.lpService.verifyPasser(laissezPasser4Renew, new RenewVerifyCallback(this, requestId,
                laissezPasser4Renew, toVerifyOrders, allOrders));
    }

    /**
     * Adapter over the summary maps. SimpleAdapter fills the text views from the from/to binding,
     * and this class adds selection state and per-row click handling.
     */
    class LpPreOrderAdapter extends SimpleAdapter {
        private static final String SELECTED_FLAG = "selectedFlag";
        // 外部presenter，供列表项的点击监听使用
        final LpPreOrdersConfirmPresenter presenter = LpPreOrdersConfirmPresenter.this;
        List<? extends Map<String, Object>> items;

        public LpPreOrderAdapter(Context context,
                List<? extends Map<String, Object>> items, int resource,
                String[] from, int[] to) {
            super(context, items, resource, from, to);
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // super.getView inflates or reuses the row and binds its texts. A null convertView
            // marks a fresh row that needs a holder and listeners.
            View view = super.getView(position, convertView, parent);
            if (convertView == null) {
                holder = createHolder(position, view);
                view.findViewById(R.id.epo_ll_item).setTag(holder);
            } else {
                holder = (ViewHolder) view.findViewById(R.id.epo_ll_item).getTag();
            }
            // Rows are recycled, so the position tags are refreshed on every bind; the listener
            // reads them to find which map a click refers to.
            holder.checkBox.setTag(position);
            holder.detailButton.setTag(position);
            holder.deleteView.setTag(position);
            holder.titleLayout.setTag(position);
            Object selected = items.get(position).get(SELECTED_FLAG);
            // A missing flag counts as unselected.
            boolean isSelected = selected == null ? false : (boolean) selected;
            holder.checkBox.setChecked(isSelected);
            return view;
        }

        private LpPreOrderAdapter.ViewHolder createHolder(int position, View container) {
            ViewHolder holder = new ViewHolder();
            holder.checkBox = (CheckBox) container.findViewById(R.id.epo_cb_select);
            holder.detailButton = (ImageButton) container.findViewById(R.id.epo_ib_detail);
            holder.deleteView = (TextView) container.findViewById(R.id.epo_tv_delete);
            holder.titleLayout = (LinearLayout) container.findViewById(R.id.epo_ll_title);

            // One listener per row serves all five clickable views and tells them apart by view
            // id.
            OrderItemClickListener listener = new OrderItemClickListener(this, holder);
            holder.checkBox.setOnClickListener(listener);
            holder.detailButton.setOnClickListener(listener);
            holder.deleteView.setOnClickListener(listener);
            holder.titleLayout.setOnClickListener(listener);
            container.findViewById(R.id.epo_ll_item).setOnClickListener(listener);
            return holder;
        }

        /**
         * 获取所有选中的订单
         */
        public List<LpPreOrder> selectedOrders() {
            // Returns the "orderBean" objects of every flagged map in list order; a null or empty
            // list gives an empty result.
            List<LpPreOrder> selectedOrders = new ArrayList<LpPreOrder>();
            if (items != null && items.size() > 0) {
                for (Map<String, Object> map : items) {
                    Object selected = map.get(SELECTED_FLAG);
                    if (selected != null && (boolean) selected) {
                        selectedOrders.add((LpPreOrder) map.get("orderBean"));
                    }
                }
            }
            return selectedOrders;
        }

        class ViewHolder {
            TextView deleteView;
            ImageButton detailButton;
            CheckBox checkBox;
            LinearLayout titleLayout;
        }
    }
}
