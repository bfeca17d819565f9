package com.drarinor.chinapost.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarinor.chinapost.R;
import com.drarinor.chinapost.bean.Account;
import com.drarinor.chinapost.presenter.activitypresenter.ProfilePresenter;
import com.drarinor.chinapost.view.base.AppCompatBaseActivity;

/**
 * 个人资料：头像、昵称、性别、城市；保存或退出登录
 */
public class MyInfoActivity2 extends AppCompatBaseActivity implements View.OnClickListener {

    private ProfilePresenter presenter;
    private Account account;
    private ImageView avatarImage;
    private EditText nameInput;
    private EditText sexInput;
    private EditText locationInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ProfilePresenter(this);
        if (!presenter.ensureLoggedIn(this)) {
            finish();
            return;
        }
        setContentView(R.layout.epo_activity_my_info);
        initToolbarWithTitleRes(R.id.epo_vg_title, R.string.epo_my_info);
        avatarImage = (ImageView) findViewById(R.id.epo_iv_avatar);
        nameInput = (EditText) findViewById(R.id.epo_et_name);
        sexInput = (EditText) findViewById(R.id.epo_et_sex);
        locationInput = (EditText) findViewById(R.id.epo_et_location);
        avatarImage.setOnClickListener(this);
        findViewById(R.id.epo_btn_save).setOnClickListener(this);
        findViewById(R.id.epo_btn_logout).setOnClickListener(this);

        account = presenter.getAccount();
        ((TextView) findViewById(R.id.epo_tv_phone)).setText(account.getPhone());
        nameInput.setText(account.getName());
        sexInput.setText(account.getSex());
        locationInput.setText(account.getLocation());
        presenter.showImageWithDefaults(avatarImage, account.getHeadImage());
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.epo_iv_avatar) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
        } else if (id == R.id.epo_btn_save) {
            onSaveRetry();
        } else if (id == R.id.epo_btn_logout) {
            presenter.logout();
            finish();
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            presenter.requestAccount(data.getData().getPath());
        }
    }

    /**
     * 头像上传结果
     */
    public void showUploadResult(boolean ok, String url) {
        if (ok) {
            account.setHeadImage(url);
            presenter.showImageWithDefaults(avatarImage, url);
        }
    }

    /**
     * 保存资料（失败后重试也走这里）
     */
    public void onSaveRetry() {
        account.setName(nameInput.getText().toString().trim());
        account.setSex(sexInput.getText().toString().trim());
        account.setLocation(locationInput.getText().toString().trim());
        presenter.saveAccount(account);
    }
}
