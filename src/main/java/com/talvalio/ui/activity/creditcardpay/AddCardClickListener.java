/*
 * Opens the add-card screen from the trailing add row of the signed card list, passing on the
 * list's businessType and orderId so that the new card belongs to the same order.
 */
package com.talvalio.ui.activity.creditcardpay;

import android.content.Intent;
import android.view.View;

import com.talvalio.common.Constants;

/**
 * 增加卡的按钮监听器
 */

class AddCardClickListener implements View.OnClickListener {

    final SignedCreditCardListActivity.AddCardViewHolder holder;
    final SignedCreditCardListActivity activity;

    AddCardClickListener(SignedCreditCardListActivity.AddCardViewHolder holder, SignedCreditCardListActivity activity) {
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AddCreditCardActivity.class);
        intent.putExtra(Constants.IntentExtraKeys.amountKey, activity.businessType);
        intent.putExtra("orderId", activity.orderId);
        // Request code 209. The list's onActivityResult looks only at the result code, so this
        // code is never checked there.
        activity.startActivityForResult(intent, 209);
    }
}
