/*
 * Handles a tap on one violation list tab of a car card. A car that fails isCarCorrect goes to the
 * car editor; any other car opens its violation list.
 */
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
        final ViolationListTab tab = fragment.tabs.get(holder.getAdapterPosition());
        if (!fragment.car.isCarCorrect()) {
            fragment.openEditCar(fragment.car.getCarId());
        } else {
            // Once the "has_entered_violation_list" flag is set, the list opens straight on the
            // tapped tab. Before that, openViolationList is used and the tab is not passed.
            boolean hasOpened = SPManager.getBoolean(
                    fragment.mainActivity, "has_entered_violation_list", false);
            if (hasOpened) {
                ViolationListActivity.startViolationListWithTab(fragment.mainActivity,
                        fragment.car.getCarId(), tab.getTabName());
            } else {
                fragment.openViolationList(fragment.car);
            }
        }
    }
}
