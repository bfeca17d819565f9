package com.talvalio.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvalio.R;
import com.talvalio.base.BaseActivity;
import com.talvalio.common.manager.AlertDialogHelper;
import com.talvalio.model.entity.JiaShiZheng;
import com.talvalio.model.manager.JiaShiZhengManager;
import com.talvalio.ui.activity.drivinglicence.JiaShiZhengAddEditActivity;
import com.talvalio.ui.adapter.JiaShiZhengListSimpleAdapter;

/**
 * 为车辆选择要绑定的驾驶证；确认后进入编辑页完成绑定，返回1007
 */
public class SelectJiaShiZhengActivity extends BaseActivity implements View.OnClickListener {

    BaseActivity self = this;
    String carId;
    private JiaShiZhengListSimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageInfo(this, getString(R.string.activity_jiashizheng_list));
        setContentView(R.layout.activity_select_jiashizheng);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.activity_jiashizheng_list);
        findViewById(R.id.ib_back).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        carId = getIntent().getStringExtra("carId");
        ListView listView = (ListView) findViewById(R.id.lv_jiashizheng);
        adapter = new JiaShiZhengListSimpleAdapter(this, listView, JiaShiZhengManager.getAllJiaShiZheng(), carId);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_ok) {
            finish();
            return;
        }
        JiaShiZheng selected = adapter.getCurrentSelect();
        if (selected == null) {
            AlertDialogHelper.showCustomDialog(this, null, getString(R.string.activity_jiashizhent_empty), getString(R.string.cancel),
                    getString(R.string.activity_jiashizhent_add), new DismissDialogListener(this), new SelectJiaShiZhengClickListener(this), true, true);
        } else {
            AlertDialogHelper.showCustomDialog(this, null, selected.getDriverName(), getString(R.string.cancel),
                    getString(R.string.ok), new DismissDialogListener(this), new EditJiaShiZhengClickListener(this, selected), true, true);
        }
    }

    final void openAddJiaShiZheng() {
        Intent intent = new Intent(this, JiaShiZhengAddEditActivity.class);
        intent.putExtra("lastActivity", "SelectJiaShiZhengActivity");
        intent.putExtra("carId", carId);
        intent.putExtra("isShouldBindJiaShiZheng", true);
        startActivityForResult(intent, 115);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 115) {
            setResult(1007);
            finish();
        }
    }

    @Override
    public void initView() {
    }
}
