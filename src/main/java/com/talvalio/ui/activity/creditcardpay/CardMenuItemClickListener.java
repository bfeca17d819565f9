package com.talvalio.ui.activity.creditcardpay;

import com.drarinor.applib.widget.AlertDialog2;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;

/**
 * 侧滑菜单的点击监听器，点击后弹出删除确认对话框。
 */

class CardMenuItemClickListener implements OnSwipeMenuItemClickListener {

    final SignedCreditCardListActivity activity;

    CardMenuItemClickListener(SignedCreditCardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Closeable bridge, int adapterPosition, int menuPosition, int direction) {
        bridge.c();
        AlertDialog2.AlertDialogBuilder builder = new AlertDialog2.AlertDialogBuilder(activity);
        builder.setMessage("")
                .setOnDialogClickListener(new DeleteConfirmListener(this, adapterPosition))
                .create()
                .show();


    }
}
