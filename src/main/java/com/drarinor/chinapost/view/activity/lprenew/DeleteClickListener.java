/*
 * Handles clicks on one list row: a click on the name view asks the presenter to edit that entry
 * and closes the passer dialog, while a click on any other view, such as the delete button, asks
 * for confirmation first.
 */
package com.drarinor.chinapost.view.activity.lprenew;

import android.view.View;
import android.widget.TextView;

import com.drarinor.chinapost.biz.util.DialogHelper;

class DeleteClickListener implements View.OnClickListener {
    final LaissezPasserRenewAdapter adapter;
    final TextView nameView;

    DeleteClickListener(LaissezPasserRenewAdapter adapter, TextView nameView) {
        this.adapter = adapter;
        this.nameView = nameView;
    }

    @Override
    public void onClick(View view) {
        // The adapter rewrites this tag on every getView, so a recycled row reports its current
        // position.
        int pos = ((Integer) view.getTag()).intValue();
        if (view.getId() == this.nameView.getId()) {
            this.adapter.activity.presenter.editRenew(pos);
            if (this.adapter.activity.laissezPasserDialog != null && this.adapter.activity.laissezPasserDialog.isShowing()) {
                this.adapter.activity.laissezPasserDialog.dismiss();
            }
        } else {
            DialogHelper.showConfirmDialog(this.adapter.activity, "确认删除该证件？", new DeleteConfirmListener(this, pos));
        }

    }
}
