/*
 * Shows a payment-success screen listing the orders handed over in the launching intent. onCreate
 * sets the title, layout and toolbar, then runs initViews before loadOrders, because loadOrders
 * attaches its adapter to the list view that initViews looks up. The "my order" text button and
 * the back key both lead to goToOrderList, which either broadcasts an action or finishes the
 * activity, depending on ExternalAppSetup.isExternal().
 */
package com.drarinor.chinapost.view.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.drarinor.applib.util.AppInfoUtils;
import com.drarinor.chinapost.AppResources;
import com.drarinor.chinapost.bean.LpPreOrder;
import com.drarinor.chinapost.biz.util.ExternalAppSetup;
import com.drarinor.chinapost.view.adapter.PaySuccessOrderAdapter;
import com.drarinor.chinapost.view.base.AppCompatBaseActivity;

import java.util.List;

public class LpOrderPaySuccessActivity extends AppCompatBaseActivity implements View.OnClickListener {

    private ListView orderListView;
    private PaySuccessOrderAdapter adapter;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = AppInfoUtils.getString(AppResources.StringRes2.epo_activity_order_pay_success);
        attachHost(this, title);
        setContentView(AppResources.LayoutRes.epo_activity_order_pay_success);
        initToolbarWithTitle(AppResources.IdRes.epo_vg_title, title);
        context = this;
        initViews();
        loadOrders();
    }

    private void loadOrders() {
        // The "orderIdList" extra is cast to a list of LpPreOrder objects, not ids, and that same
        // list is handed to the adapter for display.
        List<LpPreOrder> orders = (List<LpPreOrder>) getIntent().getSerializableExtra("orderIdList");
        for (LpPreOrder order: orders) {
        }
        adapter = new PaySuccessOrderAdapter(context);
        adapter.setOrders(orders);
        orderListView.setAdapter(adapter);
    }

    private void initViews() {
        orderListView = (ListView) findViewById(AppResources.IdRes.epo_lv_order);
        ImageButton backBtn = (ImageButton) findViewById(AppResources.IdRes.epo_ib_back);
        // The usual back arrow is hidden, so the left text view set up below is the only on-screen
        // way out.
        backBtn.setVisibility(View.GONE);

        TextView tvLeft = (TextView) findViewById(AppResources.IdRes.epo_tv_left);
        tvLeft.setVisibility(View.VISIBLE);
        tvLeft.setText(getString(AppResources.StringRes2.epo_my_order));
        tvLeft.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // ignore clicks that follow each other too quickly
        if (AppInfoUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == AppResources.IdRes.epo_tv_left) {
            goToOrderList();
        }
        // A fast repeat click returns early, so it reaches neither goToOrderList nor the
        // superclass handler.
        super.onClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Only the first back press (repeat count 0) is consumed and redirected. Key repeats from
        // a held key and all other keys go to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){
            goToOrderList();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }

    private void goToOrderList() {
        // In external mode the screen is not finished and only the broadcast is sent. Otherwise
        // finish closes this screen.
        if (ExternalAppSetup.isExternal()) {
            Intent intent = new Intent();
            intent.setAction("com.drarinor.action_go_to_order_list");
            sendBroadcast(intent);
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
