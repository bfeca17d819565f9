package com.drarinor.chinapost.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drarinor.chinapost.R;
import com.drarinor.chinapost.bean.DeliveryAddress;
import com.drarinor.chinapost.presenter.activitypresenter.SelectDeliveryAddrPresenter;
import com.drarinor.chinapost.view.adapter.DeliveryAddressAdapter;
import com.drarinor.chinapost.view.base.AppCompatBaseActivity;
import com.drarinor.chinapost.view.custom.ExpandedListView;

import java.util.List;

/**
 * <pre>
 *     选择收货地址。输入参数 "addrType"（0 寄件地址，不显示联系人），"isLocalAddrsUpdated"（只读本地）
 *     选中后 setResult(1020, intent.putExtra("deliveryAddr", address))
 * </pre>
 */
public class SelectDeliveryAddrActivity extends AppCompatBaseActivity implements View.OnClickListener {

    public DeliveryAddressAdapter addressAdapter;
    private SelectDeliveryAddrPresenter presenter;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new SelectDeliveryAddrPresenter(this);
        setContentView(R.layout.epo_activity_select_delivery_addr);
        initToolbarWithTitleRes(R.id.epo_vg_title, R.string.epo_activity_select_delivery_addr);
        emptyView = findViewById(R.id.epo_tv_empty);
        ExpandedListView listView = (ExpandedListView) findViewById(R.id.epo_lv_addr);
        addressAdapter = new DeliveryAddressAdapter(presenter, listView, getIntent().getIntExtra("addrType", 2) == 0);
        addressAdapter.setAdapter(addressAdapter);
        findViewById(R.id.epo_btn_add_addr).setOnClickListener(this);
        presenter.loadAddresses();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.epo_btn_add_addr) {
            Intent intent = new Intent(this, AddAddressActivity.class);
            intent.putExtra("addrType", getIntent().getIntExtra("addrType", 2));
            startActivityForResult(intent, 214);
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1018) {
            presenter.loadAddresses();
        }
    }

    public void showAddresses(List<DeliveryAddress> addresses) {
        addressAdapter.setAddresses(addresses);
        refreshAddresses();
    }

    public void refreshAddresses() {
        addressAdapter.notifyDataSetChanged();
        emptyView.setVisibility(addressAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 默认地址排到最前
     */
    public void refreshDefaultState() {
        addressAdapter.setAddresses(presenter.sortAddresses(addressAdapter.getAddresses()));
    }
}
