/*
 * Dialog listener for deleting one pre-order row. Confirming deletes the order through the DAO,
 * removes its map at the stored position from the presenter's list and refreshes the list.
 * Cancelling does nothing.
 */
package com.drarinor.chinapost.presenter.activitypresenter;

import android.view.View;

import com.drarinor.applib.widget.AlertDialog2;
import com.drarinor.chinapost.bean.LpPreOrder;

class DeleteConfirmCallback implements AlertDialog2.OnDialogButtonListener {
    final OrderItemClickListener parent;
    final int position;
    final LpPreOrder order;

    DeleteConfirmCallback(OrderItemClickListener orderItemClickListener, LpPreOrder lpPreOrder, int i) {
        this.parent = orderItemClickListener;
        this.order = lpPreOrder;
        this.position = i;
    }

    @Override
    public void onConfirm(View v) {
        this.parent.adapter.presenter.orderService.delete(this.order);
        // The adapter wraps this same list, so removing by position here is what takes the row off
        // the screen.
        this.parent.adapter.presenter.orders.remove(this.position);
        this.parent.adapter.presenter.adapter.notifyDataSetChanged();
    }

    @Override
    public void onCancel(View v) {
    }
}
