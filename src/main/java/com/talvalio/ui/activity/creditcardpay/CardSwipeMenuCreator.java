package com.talvalio.ui.activity.creditcardpay;

import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;

import com.drarinor.applib.util.DensityUtil;
import com.talvalio.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.talvalio.ui.activity.creditcardpay.SwipeMenuCreator;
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
        if (position == 1) {
            SwipeMenuItem rightDeleteItem = new SwipeMenuItem(activity)
                    .a(R.drawable.btn_selector_common_red)
                    .d(R.string.common_delete)
                    .e(ContextCompat.c(activity, R.color.text_white))
                    .h(DensityUtil.dpToPx(activity, 75.0F))
                    .i(LinearLayout.LayoutParams.MATCH_PARENT);
            rightMenu.a(rightDeleteItem);
        }
    }
}
