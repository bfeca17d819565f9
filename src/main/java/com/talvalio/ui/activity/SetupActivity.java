package com.talvalio.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvalio.R;
import com.talvalio.base.BaseActivity2;
import com.talvalio.common.analytics.DebugConfig;
import com.talvalio.ui.fragment.AboutFragment;

/**
 * 设置：消息设置、关于（客服电话、版本），调试版可设服务器地址
 */
public class SetupActivity extends BaseActivity2 implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setParentAndTag(this, getString(R.string.activity_setup));
        setContentView(R.layout.activity_setup);
        findViewById(R.id.ib_back).setOnClickListener(this);
        findViewById(R.id.tv_msgConfig).setOnClickListener(this);
        findViewById(R.id.tv_serverSetting).setOnClickListener(this);
        findViewById(R.id.tv_serverSetting).setVisibility(DebugConfig.isDebugEnabled() ? View.VISIBLE : View.GONE);
        getSupportFragmentManager().beginTransaction().add(R.id.layout_fragmentContainer, new AboutFragment()).commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_msgConfig) {
            startActivity(new Intent(this, MsgConfigActivity.class));
        } else if (v.getId() == R.id.tv_serverSetting) {
            startActivity(new Intent(this, ServerSettingActivity.class));
        } else {
            finish();
        }
    }
}
