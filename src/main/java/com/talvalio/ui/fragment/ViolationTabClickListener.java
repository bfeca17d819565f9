package com.talvalio.ui.fragment;

import android.view.View;

import com.talvalio.common.manager.SPManager;
import com.talvalio.model.entity.ViolationListTab;
import com.talvalio.ui.activity.ViolationListActivity;

class ViolationTabClickListener implements View.OnClickListener {
    final CarItemFragment.ShortcutViewHolder holder;
    final CarItemFragment fragment;

    ViolationTabClickListener(CarItemFragment.ShortcutViewHolder holder, CarItemFragment fragment) {
        this.holder = holder;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        final ViolationListTab tab = holder.fragment.tabs.get(holder.getAdapterPosition());
        if (!holder.fragment.car.isCarCorrect()) {
            holder.fragment.openEditCar(holder.fragment.car.getCarId());
        } else {
            boolean hasOpened = SPManager.getBoolean3(
                    holder.fragment.mainActivity, "has_entered_violation_list", false);
            if (hasOpened) {
                ViolationListActivity.startViolationListWithTab(holder.fragment.mainActivity,
                        holder.fragment.car.getCarId(), tab.getTabName());
            } else {
                holder.fragment.openViolationList(holder.fragment.car);
            }
        }
    }
}
