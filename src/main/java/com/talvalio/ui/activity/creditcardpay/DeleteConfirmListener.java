/*
 * Runs the card deletion once the user confirms the swipe-menu dialog. Cancelling leaves the list
 * unchanged.
 */
package com.talvalio.ui.activity.creditcardpay;

import android.view.View;

import com.drarinor.applib.widget.AlertDialog2;
import com.talvalio.model.CreditCard;

class DeleteConfirmListener implements AlertDialog2.OnDialogButtonListener {

    final CardMenuItemClickListener listener;
    final int position;

    DeleteConfirmListener(CardMenuItemClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onCancel(View v) {

    }

    @Override
    public void onConfirm(View v) {
        CreditCard card = listener.activity.cardItems.get(position).card;
        // Task type 10 equals DELETE_CARD_REQUEST. The list therefore calls cancelSign with this
        // card id in the background, then removes the row whose id matches the result.
        listener.activity.startCancellableTask(false, 10, new Object[]{card.getCardId()});

    }
}
