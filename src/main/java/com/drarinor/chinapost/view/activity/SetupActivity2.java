package com.drarinor.chinapost.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarinor.applib.util.AppInfoUtils;
import com.drarinor.chinapost.R;
import com.drarinor.chinapost.presenter.activitypresenter.AppUpdatePresenter;
import com.drarinor.chinapost.view.base.AppCompatBaseActivity;

/**
 * 设置：当前版本与检查更新
 */
public class SetupActivity2 extends AppCompatBaseActivity implements View.OnClickListener {

    private AppUpdatePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new AppUpdatePresenter(this);
        setContentView(R.layout.epo_activity_setup);
        initToolbarWithTitleRes(R.id.epo_vg_title, R.string.epo_setup);
        ((TextView) findViewById(R.id.epo_tv_version)).setText(AppInfoUtils.getVersionName(this));
        findViewById(R.id.epo_tv_new_version).setVisibility(presenter.hasLocalData() ? View.VISIBLE : View.GONE);
        findViewById(R.id.epo_ll_check_update).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.epo_ll_check_update) {
            presenter.checkUpdate();
        } else {
            super.onClick(v);
        }
    }
}
