package com.drarinor.chinapost.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drarinor.applib.util.ToastUtils;
import com.drarinor.applib.widget.EditTextCheckable;
import com.drarinor.chinapost.R;
import com.drarinor.chinapost.biz.util.InputValidator;
import com.drarinor.chinapost.presenter.activitypresenter.SignupResetPresenter;
import com.drarinor.chinapost.view.base.AppCompatBaseActivity;
import com.drarinor.chinapost.view.callback.TextToggleCallback;

/**
 * 注册/重置密码。输入参数 "isRegister"：true 注册，false 重置密码
 */
public class SignupResetActivity extends AppCompatBaseActivity implements TextToggleCallback, View.OnClickListener {

    EditTextCheckable phoneInput;
    EditTextCheckable verifyCodeInput;
    EditTextCheckable passwordInput;
    Button verifyCodeButton;
    boolean isCountingDown = false;
    private Button submitButton;
    private TextView agreementText;
    private boolean register;
    private SignupResetPresenter presenter;
    private VerifyCodeTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        register = getIntent().getBooleanExtra("isRegister", true);
        presenter = new SignupResetPresenter(this);
        setContentView(R.layout.epo_activity_signup_reset);
        initToolbarWithTitleRes(R.id.epo_vg_title, register ? R.string.epo_signup : R.string.epo_reset_password);

        phoneInput = (EditTextCheckable) findViewById(R.id.epo_et_phone);
        verifyCodeInput = (EditTextCheckable) findViewById(R.id.epo_et_verify_code);
        passwordInput = (EditTextCheckable) findViewById(R.id.epo_et_password);
        verifyCodeButton = (Button) findViewById(R.id.epo_btn_verify_code);
        submitButton = (Button) findViewById(R.id.epo_btn_submit);
        agreementText = (TextView) findViewById(R.id.epo_tv_agreement);

        SignupFieldFocusListener focusListener = new SignupFieldFocusListener(this);
        PasswordTrimWatcher watcher = new PasswordTrimWatcher(this);
        for (EditTextCheckable et : new EditTextCheckable[] {phoneInput, verifyCodeInput, passwordInput}) {
            et.setOnFocusChangeListener(focusListener);
            et.setOnTextChangedListener(watcher);
        }
        verifyCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        submitButton.setText(register ? R.string.epo_signup : R.string.epo_reset_password);
        if (register) {
            presenter.loadUserAgreement();
        } else {
            agreementText.setVisibility(View.GONE);
            phoneInput.setText(presenter.getPhone());
        }
        onInputChanged();
    }

    /**
     * 输入变化后刷新提交按钮
     */
    void onInputChanged() {
        submitButton.setEnabled(phoneInput.length() > 0 && verifyCodeInput.length() > 0 && passwordInput.length() > 0);
    }

    @Override
    public void onClick(View v) {
        String phone = phoneInput.getText().toString().trim();
        if (v.getId() == R.id.epo_btn_verify_code) {
            if (!InputValidator.isValidMobile(phone)) {
                ToastUtils.showToast(getString(R.string.epo_phone_invalid));
                return;
            }
            phoneInput.setEnabled(false);
            verifyCodeButton.setEnabled(false);
            presenter.sendVerifyCode(phone, register);
        } else if (v.getId() == R.id.epo_btn_submit) {
            String code = verifyCodeInput.getText().toString().trim();
            String pwd = passwordInput.getText().toString();
            if (!InputValidator.isValidMobile(phone)) {
                ToastUtils.showToast(getString(R.string.epo_phone_invalid));
            } else if (!InputValidator.isValidSmsCode(code)) {
                ToastUtils.showToast(getString(R.string.epo_verify_code_invalid));
            } else if (!InputValidator.isValidPassword(pwd)) {
                ToastUtils.showToast(getString(R.string.epo_password_invalid));
            } else {
                presenter.submitRegistration(phone, code, pwd, register);
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onText(String text) {
        agreementText.setText(text);
    }

    @Override
    public void onEnabled(boolean enabled) {
        // 验证码已发送：开始倒计时
        if (enabled) {
            isCountingDown = true;
            timer = new VerifyCodeTimer(this, 60000, 1000);
            timer.start();
        } else {
            phoneInput.setEnabled(true);
            verifyCodeButton.setEnabled(true);
        }
    }

    @Override
    public void onChecked(boolean checked) {
        if (checked) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
