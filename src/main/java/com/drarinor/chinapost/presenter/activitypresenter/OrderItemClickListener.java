/*
 * Handles clicks for one pre-order row. All of the row's clickable views share this listener,
 * which dispatches by view id. Tapping the row forwards to the checkbox, and the checkbox toggles
 * selection. The detail button and the title open the renew screen for that order, and the delete
 * text asks for confirmation through DeleteConfirmCallback. Row positions come from the view tags
 * set in the adapter's getView.
 */
package com.drarinor.chinapost.presenter.activitypresenter;

import android.view.View;

import com.drarinor.applib.util.ToastUtils;
import com.drarinor.applib.widget.AlertDialog2;
import com.drarinor.chinapost.R;
import com.drarinor.chinapost.bean.LpPreOrder;

import java.util.Map;

class OrderItemClickListener implements View.OnClickListener {
    final LpPreOrdersConfirmPresenter.LpPreOrderAdapter adapter;
    final LpPreOrdersConfirmPresenter.LpPreOrderAdapter.ViewHolder holder;

    OrderItemClickListener(LpPreOrdersConfirmPresenter.LpPreOrderAdapter lpPreOrderAdapter,
            LpPreOrdersConfirmPresenter.LpPreOrderAdapter.ViewHolder viewHolder) {
        this.adapter = lpPreOrderAdapter;
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.epo_ll_item) {
            // performClick runs the checkbox's own toggle and then calls this listener again with
            // the checkbox id, so both paths end in onSelectToggle.
            this.holder.checkBox.performClick();
        } else if (id == R.id.epo_cb_select) {
            onSelectToggle(v);
        } else if (id == R.id.epo_ib_detail || id == R.id.epo_ll_title) {
            // The position tag picks the map from the presenter's list, and its "orderBean" entry
            // is the order that is opened.
            this.adapter.presenter.activity.goToRenew((LpPreOrder) ((Map) this.adapter.presenter.orders
                    .get(((Integer) v.getTag()).intValue())).get("orderBean"));
        } else if (id == R.id.epo_tv_delete) {
            onDeleteClick(v);
        }
    }

    private void onDeleteClick(View v) {
        // Position and order are captured now, so the confirm callback removes the entry that was
        // at this index when the dialog opened.
        final int position = ((Integer) v.getTag()).intValue();
        final LpPreOrder order = (LpPreOrder) ((Map) this.adapter.presenter.orders.get(position))
                .get("orderBean");
        new AlertDialog2.AlertDialogBuilder(this.adapter.presenter.activity).setMessage(
                this.adapter.presenter.activity.getString(R.string.epo_confirm_to_del, order.getLp().getName(), order
                        .getLp().getLaissezPasserNo())).setConfirmStyle(new AlertDialog2.DialogButtonStyle(this.adapter.presenter.activity
                .getResources().getColor(R.color.epo_text_black_deep), -1.0f)).setListener(new DeleteConfirmCallback(this, order,
                position)).create().show();
    }

    private void onSelectToggle(View v) {
        Object selectedObj = this.adapter.items.get(((Integer) v.getTag()).intValue())
                .get("selectedFlag");
        boolean isSelected = selectedObj == null ? false : ((Boolean) selectedObj).booleanValue();
        // A selected row can always be unchecked, but an unselected one is checked only while the
        // selected count is not 5. For example, with 4 selected, tapping a fifth row flips it to
        // true; with 5 selected, the tap is refused.
        if (isSelected || this.adapter.selectedOrders().size() != 5) {
            this.adapter.items.get(((Integer) v.getTag()).intValue()).put("selectedFlag",
                    Boolean.valueOf(selectedObj == null || !((Boolean) selectedObj).booleanValue()));
            this.adapter.notifyDataSetChanged();
            return;
        }
        ToastUtils.showToast(this.adapter.presenter.activity.getString(R.string.epo_lp_pre_order_selected_limit_tip,
                Integer.valueOf(5)));
        // The checkbox has already toggled itself, so refreshing rebinds it from the unchanged
        // flag and undoes the visual change.
        this.adapter.notifyDataSetChanged();
    }
}
