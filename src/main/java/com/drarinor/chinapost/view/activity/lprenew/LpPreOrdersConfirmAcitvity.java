package com.drarinor.chinapost.view.activity.lprenew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.drarinor.applib.util.ToastUtils;
import com.drarinor.chinapost.R;
import com.drarinor.chinapost.bean.LpPreOrder;
import com.drarinor.chinapost.presenter.activitypresenter.LpPreOrdersConfirmPresenter;
import com.drarinor.chinapost.view.activity.order.LpOrderConfirmActivity;
import com.drarinor.chinapost.view.base.AppCompatBaseActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 待办理的签注预订单：勾选（最多5个）后去填写订单，或继续添加
 */
public class LpPreOrdersConfirmAcitvity extends AppCompatBaseActivity implements View.OnClickListener {

    private LpPreOrdersConfirmPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new LpPreOrdersConfirmPresenter(this);
        setContentView(R.layout.epo_activity_lp_pre_orders_confirm);
        initToolbarWithTitleRes(R.id.epo_vg_title, R.string.epo_lp_pre_orders);
        presenter.bindList((ListView) findViewById(R.id.epo_lv_orders));
        findViewById(R.id.epo_btn_add).setOnClickListener(new OrderRenewClickListener(this));
        findViewById(R.id.epo_btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.epo_btn_confirm) {
            List<LpPreOrder> orders = presenter.getSelectedOrders();
            if (orders.isEmpty()) {
                ToastUtils.showToast(getString(R.string.epo_lp_pre_order_none_selected));
            } else {
                presenter.confirmOrders(orders);
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1021) {
            finish();
        } else if (requestCode == 211) {
            presenter.refresh();
        }
    }

    public void goToOrderConfirm(List<LpPreOrder> orders) {
        Intent intent = new Intent(this, LpOrderConfirmActivity.class);
        intent.putExtra("lpOrder", (Serializable) orders);
        startActivityForResult(intent, 212);
    }

    public void goToRenew(LpPreOrder order) {
        Intent intent = new Intent(this, LaissezPasserRenewActivity.class);
        intent.putExtra("lpOrder", order);
        intent.putExtra("isFromLpOrderList", true);
        startActivityForResult(intent, 211);
    }
}
