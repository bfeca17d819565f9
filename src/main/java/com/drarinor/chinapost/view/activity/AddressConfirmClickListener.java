package com.drarinor.chinapost.view.activity;

import android.view.View;

import com.drarinor.chinapost.AppResources;

/**
 * 滚轮弹框的确定/取消
 */
class AddressConfirmClickListener implements View.OnClickListener {

    final AddAddressActivity activity;

    AddressConfirmClickListener(AddAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.IdRes.epo_btn_confirm) {
            activity.updatePrefixText();
            activity.prefixText.setText(activity.prefixString);
        }
        activity.wheelDialog.dismiss();
    }
}
