/*
 * Shows the list of orders just placed after payment succeeds. onCreate registers the host and
 * toolbar and binds the RecyclerView. setupOrderList then reads the order type and the serialized
 * order list from the launching Intent, turns each order into a PaySuccessItem, and hands the
 * items and the type to PaySuccessOrderRecyclerAdapter. The order type decides both how the list
 * is cast and which titles each row gets.
 */
package com.drarinor.chinapost.view.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.drarinor.applib.util.AppInfoUtils;
import com.drarinor.chinapost.AppResources.IdRes;
import com.drarinor.chinapost.AppResources.LayoutRes;
import com.drarinor.chinapost.AppResources.StringRes2;
import com.drarinor.chinapost.bean.IdCardPostPreOrder;
import com.drarinor.chinapost.bean.LpPreOrder;
import com.drarinor.chinapost.view.adapter.PaySuccessOrderRecyclerAdapter;
import com.drarinor.chinapost.view.base.AppCompatBaseActivity;
import android.support.v7.widget.DividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 下单成功页面
 */
public class OrderPaySuccessActivity extends AppCompatBaseActivity {

    /**
     * 订单清单
     */
    private RecyclerView recyclerView;

    /**
     * 订单显示adapter
     */
    private PaySuccessOrderRecyclerAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same string serves as the host name for attachHost and as the toolbar's second
        // label.
        final String packageName = AppInfoUtils.getString(StringRes2.epo_activity_order_pay_success);
        attachHost(this, packageName);

        setContentView(LayoutRes.epo_activity_order_pay_success1);

        initToolbar(IdRes.epo_vg_title, getString(StringRes2.epo_my_order), packageName);
        // initViews must run before setupOrderList, which uses recyclerView.
        initViews();

        // 订单清单
        setupOrderList();
    }


    private void initViews() {
        recyclerView = (RecyclerView) findViewById(IdRes.epo_rv_order);
    }

    private void setupOrderList() {

        final Intent intent = getIntent();

        // This default applies when the Intent has no orderType extra, so a launch without it is
        // treated as an ID-document mailing order.
        String orderType = "9"; // 默认：证件寄递

        if (intent.hasExtra("orderType")) {
            orderType = intent.getStringExtra("orderType");
        }

        // The list is read once as Serializable and cast in each branch below. Its element type
        // must match the order type, or the for loop fails with a ClassCastException on the first
        // element.
        final Serializable orderList = intent.getSerializableExtra("orderList");

        final List<PaySuccessOrderRecyclerAdapter.PaySuccessItem> items = new ArrayList<>();

        final TextView logoView = (TextView) findViewById(IdRes.epo_tv_logo_police);

        switch (orderType) {
            case "9": {

                // findViewById returns null when the layout has no such view, so the logo text is
                // set only when the view is found.
                if (null != logoView) {
                    logoView.setText(StringRes2.epo_logo_text_police_id_card);
                }

                final List<IdCardPostPreOrder> idCardPostPreOrders = (List<IdCardPostPreOrder>) orderList;

                // A null or empty list yields no items, but the adapter is still created with the
                // empty list.
                if (null != idCardPostPreOrders && idCardPostPreOrders.size() > 0) {
                    for (IdCardPostPreOrder idCardPostPreOrder : idCardPostPreOrders) {

                        final PaySuccessOrderRecyclerAdapter.PaySuccessItem<IdCardPostPreOrder> item = new PaySuccessOrderRecyclerAdapter.PaySuccessItem<>();

                        item.setTitleStart(idCardPostPreOrder.getIdCardName());
                        // ID-card rows have no middle title, so an empty string is set.
                        item.setTitleMiddle("");
                        item.setTitleEnd(getString(StringRes2.epo_activity_id_card_post_srv));
                        item.setOrderId(idCardPostPreOrder.getSubOrderId());
                        item.setOrderBean(idCardPostPreOrder);

                        items.add(item);
                    }

                }
                break;
            }
            case "8": {
                final List<LpPreOrder> lpPreOrders = (List<LpPreOrder>) orderList;

                if (null != lpPreOrders && lpPreOrders.size() > 0) {
                    for (LpPreOrder lpPreOrder : lpPreOrders) {

                        final PaySuccessOrderRecyclerAdapter.PaySuccessItem<LpPreOrder> item = new PaySuccessOrderRecyclerAdapter.PaySuccessItem<>();


                        // Each LpPreOrder must have a non-null getLp(), since its name is read
                        // directly.
                        item.setTitleStart(lpPreOrder.getLp().getName());
                        item.setTitleMiddle(lpPreOrder.getOrderType());
                        item.setTitleEnd(getString(StringRes2.epo_activity_order_confirm_hk_mo_renew));
                        item.setOrderId(lpPreOrder.getOrderId());
                        item.setOrderBean(lpPreOrder);

                        items.add(item);
                    }

                }
                break;
            }
            // Any other type leaves items empty, so the list shows no rows, but the type is still
            // passed to the adapter.
            default:
                break;
        }


        adapter = new PaySuccessOrderRecyclerAdapter(this, orderType, items);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);


        // 适配器
        recyclerView.setAdapter(adapter);

        // 动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // 分割线
        final DividerItemDecoration itemDecoration = new DividerItemDecoration(this, 1);

        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public boolean isBackIntercepted() {

        // The hook runs first, and true is returned on every call whatever the hook does.
        onBackPressedHook();

        return true;
    }

    private void onBackPressedHook() {
    }
}
