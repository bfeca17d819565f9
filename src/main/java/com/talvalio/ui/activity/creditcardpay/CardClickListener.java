/*
 * Handles a tap on a signed card row. It reads the tapped card and starts the verify-code screen
 * to pay with it, passing along the list's businessType and orderId.
 */
package com.talvalio.ui.activity.creditcardpay;

import android.content.Intent;
import android.view.View;

import com.talvalio.common.Constants;
import com.talvalio.model.CreditCard;

/**
 * 卡片的点击监听器
 */

class CardClickListener implements View.OnClickListener {

    final SignedCreditCardListActivity.CardViewHolder holder;
    final SignedCreditCardListActivity activity;

    CardClickListener(SignedCreditCardListActivity.CardViewHolder holder, SignedCreditCardListActivity activity) {
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The position is read when the tap happens rather than when the row is bound, so the card
        // still matches after deletions shift the rows.
        CreditCard card = activity.cardItems.get(holder.getAdapterPosition()).card;
        Intent intent = new Intent(activity, CreditCardVerifyCodeActivity.class);
        intent.setAction("actionForPay");
        intent.putExtra("creditCard", card);
        intent.putExtra(Constants.IntentExtraKeys.amountKey, activity.businessType);
        intent.putExtra("orderId", activity.orderId);
        // Request code 212. If that screen returns result 1017, 1019 or 1020, the list passes it
        // to its own caller and closes.
        activity.startActivityForResult(intent, 212);

    }
}
