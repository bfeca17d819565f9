package com.talvalio.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvalio.R;
import com.talvalio.base.BaseActivity;
import com.talvalio.http.network.OrderNetManager;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.entity.Order;
import com.talvalio.model.manager.OrderManager;
import com.talvalio.model.manager.UserManager;
import com.talvalio.ui.adapter.OrderListAdapter;

import net.tsz.afinal.FinalBitmap;

import java.util.List;

/**
 * 我的订单列表
 */
public class OrderListActivity extends BaseActivity implements View.OnClickListener {

    boolean loading = false;
    private OrderListAdapter adapter;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageInfo(this, getString(R.string.activity_order_list));
        setContentView(R.layout.activity_order_list);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.activity_order_list);
        findViewById(R.id.ib_back).setOnClickListener(this);
        emptyView = findViewById(R.id.btn_emptyAction);
        emptyView.setOnClickListener(new OrderQueryClickListener(this));
        adapter = new OrderListAdapter(this, FinalBitmap.create(this), OrderManager.getOrders());
        ((ListView) findViewById(R.id.lv_orders)).setAdapter(adapter);
        if (UserManager.checkIfLoginAndGoToLoginActivityIfNot(this)) {
            new LoadOrdersTask().execute();
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void initView() {
    }

    /**
     * 从服务器取订单列表，存入本地后显示
     */
    class LoadOrdersTask extends AsyncTask<Void, Void, List<Order>> {

        @Override
        protected void onPreExecute() {
            loading = true;
        }

        @Override
        protected List<Order> doInBackground(Void... params) {
            try {
                BaseResponse response = OrderNetManager.queryUserOrderList();
                if ("1000".equals(response.getCode())) {
                    List<Order> orders = OrderNetManager.parseOrderList(response);
                    OrderManager.resetOrders(orders);
                    return orders;
                }
            } catch (Exception e) {
                return null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<Order> orders) {
            loading = false;
            if (orders != null) {
                adapter.setViolationList(orders);
                adapter.notifyDataSetChanged();
            }
            emptyView.setVisibility(orders == null ? View.VISIBLE : View.GONE);
        }
    }
}
