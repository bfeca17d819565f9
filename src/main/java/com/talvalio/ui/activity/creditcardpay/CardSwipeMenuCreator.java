/*
 * Builds the right-hand swipe menu for the signed card list. The menu holds one red delete item,
 * 75 dp wide and as tall as the row, and CardMenuItemClickListener handles its clicks.
 */
package com.talvalio.ui.activity.creditcardpay;

import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;

import com.drarinor.applib.util.DensityUtil;
import com.talvalio.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;

/**
 * 卡片条目侧滑删除菜单的创建器。
 */

class CardSwipeMenuCreator implements SwipeMenuCreator {

    final SignedCreditCardListActivity activity;

    CardSwipeMenuCreator(SignedCreditCardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
        // The menu item is added only when this argument is 1, the same value as
        // CardItem.TYPE_CARD. Any other value, including TYPE_ADD's 2, gets an empty right menu.
        if (position == 1) {
            SwipeMenuItem rightDeleteItem = new SwipeMenuItem(activity)
                    .setBackground(R.drawable.btn_selector_common_red)
                    .setText(R.string.common_delete)
                    .setTextColor(ContextCompat.getColor(activity, R.color.text_white))
                    .setWidth(DensityUtil.dpToPx(activity, 75.0F))
                    .setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(rightDeleteItem);
        }
    }
}
