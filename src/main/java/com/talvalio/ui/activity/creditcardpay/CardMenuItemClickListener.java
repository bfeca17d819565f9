/*
 * Handles the delete item in a card row's swipe menu. It records the row position, closes the menu
 * and asks for confirmation. DeleteConfirmListener then starts the removal if the user confirms.
 */
package com.talvalio.ui.activity.creditcardpay;

import com.drarinor.applib.widget.AlertDialog2;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;

/**
 * 侧滑菜单的点击监听器，点击后弹出删除确认对话框。
 */

class CardMenuItemClickListener implements SwipeMenuItemClickListener {

    final SignedCreditCardListActivity activity;

    CardMenuItemClickListener(SignedCreditCardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(SwipeMenuBridge bridge) {
        // The position is captured before closeMenu and handed to the dialog listener, which looks
        // up the card by it later.
        int adapterPosition = bridge.getAdapterPosition();
        bridge.closeMenu();
        AlertDialog2.AlertDialogBuilder builder = new AlertDialog2.AlertDialogBuilder(activity);
        builder.setMessage("")
                .setListener(new DeleteConfirmListener(this, adapterPosition))
                .create()
                .show();


    }
}
