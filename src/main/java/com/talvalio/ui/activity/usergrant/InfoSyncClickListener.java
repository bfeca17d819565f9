/*
 * Handles clicks in LoginInfoSyncActivity's car list. It shares state with CarListAdapter: the
 * adapter's selectedPosition and hideCheckBox fields and the activity's carItems list. A row click
 * is forwarded to that row's detail checkbox. A checkbox click toggles which single row is
 * expanded. A delete click removes an item and resets the conflict mark on a remaining item with
 * the same car number, and each state change ends with notifyDataSetChanged.
 */
package com.talvalio.ui.activity.usergrant;

import android.view.View;

import com.talvalio.R;

import java.util.Map;

class InfoSyncClickListener implements View.OnClickListener {

    final LoginInfoSyncActivity.CarListAdapter adapter;

    InfoSyncClickListener(LoginInfoSyncActivity.CarListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_login_info_sync:
                // The row's tag must be its CarViewHolder. When checkboxes are hidden, a row click
                // does nothing; otherwise it acts as a click on the checkbox and lands in the
                // cb_show_detail branch.
                LoginInfoSyncActivity.CarListAdapter.CarViewHolder holder =
                        (LoginInfoSyncActivity.CarListAdapter.CarViewHolder) v.getTag();
                if (null != holder && !adapter.hideCheckBox) {
                    holder.detailCheck.performClick();
                }
                break;
            case R.id.cb_show_detail:
                // The tag holds the row position, and clicking the selected row again sets -1, so
                // at most one row is selected: selected 2, click 2, result -1.
                int pos = (Integer) v.getTag();
                if (pos == adapter.selectedPosition) {
                    adapter.selectedPosition = -1;
                } else {
                    adapter.selectedPosition = pos;
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.btn_delete:
                pos = (Integer) v.getTag();
                if (pos >= 0) {
                    // The car number is read before the removal, because the list position no
                    // longer points at this item afterwards.
                    String deleteCarNumberKey = (String) adapter.activity.carItems.get(pos).get("car_number");
                    adapter.activity.carItems.remove(pos);
                    Map<String, Object> overlappingItem = adapter.activity.findItemByNumber(
                            adapter.activity.carItems, deleteCarNumberKey);
                    if (overlappingItem != null) {
                        overlappingItem.put("isConflicting", "0");
                    }
                    // Positions after the removed index shift down by one, so the selection is
                    // cleared rather than kept.
                    adapter.selectedPosition = -1;
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
