package com.drarinor.chinapost.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.drarinor.applib.util.ToastUtils;
import com.drarinor.chinapost.R;
import com.drarinor.chinapost.biz.util.InputValidator;
import com.drarinor.chinapost.presenter.activitypresenter.LoginPresenter;
import com.drarinor.chinapost.view.base.AppCompatBaseActivity;
import com.drarinor.chinapost.view.callback.ToggleCallback;

/**
 * 登录。成功后返回 1004，"switch_account" 表示换了账户
 */
public class LoginActivity2 extends AppCompatBaseActivity implements ToggleCallback, View.OnClickListener {

    private EditText phoneInput;
    private EditText passwordInput;
    private LoginPresenter presenter;
    private int waitId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new LoginPresenter(this);
        setContentView(R.layout.epo_activity_login);
        initToolbarWithTitleRes(R.id.epo_vg_title, R.string.epo_login);
        phoneInput = (EditText) findViewById(R.id.epo_et_phone);
        passwordInput = (EditText) findViewById(R.id.epo_et_password);
        findViewById(R.id.epo_btn_login).setOnClickListener(this);
        findViewById(R.id.epo_tv_signup).setOnClickListener(this);
        findViewById(R.id.epo_tv_reset_password).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (phoneInput.length() == 0 && presenter.getAccount() != null) {
            phoneInput.setText(presenter.getAccount().getPhone());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.epo_btn_login) {
            String phone = phoneInput.getText().toString().trim();
            String pwd = passwordInput.getText().toString().trim();
            if (!InputValidator.isValidMobile(phone)) {
                ToastUtils.showToast(getString(R.string.epo_phone_invalid));
            } else if (!InputValidator.isValidPassword(pwd)) {
                ToastUtils.showToast(getString(R.string.epo_password_invalid));
            } else {
                waitId = showWaitDialog(true);
                presenter.login(phone, pwd);
            }
        } else if (id == R.id.epo_tv_signup || id == R.id.epo_tv_reset_password) {
            Intent intent = new Intent(this, SignupResetActivity.class);
            intent.putExtra("isRegister", id == R.id.epo_tv_signup);
            startActivity(intent);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onToggle(boolean isOk, boolean accountChanged) {
        dismissMessageDialog(waitId);
        if (isOk) {
            Intent data = new Intent();
            data.putExtra("switch_account", accountChanged);
            setResult(1004, data);
            finish();
        }
    }
}
