/*
 * Password-reset screen: the user asks for an SMS code for a phone number, then submits the phone,
 * the code and a new password. Both steps run as AsyncTaskHost tasks. sendCodeTask calls
 * UserNetManager.sendVerifyCode with the FORGET_PASSWORD type, and resetPasswordTask calls
 * resetPassword with the password MD5-hashed. A successful send starts a 60-second countdown and
 * locks the code button and phone field. A successful reset sets result code 1002.
 */
package com.talvalio.ui.activity.usergrant;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drarinor.applib.global.NormalException;
import com.drarinor.applib.widget.EditTextCheckable;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.test.AsyncTaskHost;
import com.talvalio.common.Constants;
import com.talvalio.common.analytics.AnalyticsHelper;
import com.talvalio.http.network.UserNetManager;
import com.talvalio.model.manager.UserManager;
import com.talvalio.util.crypto.Md5Util;

public class ResetPasswordActivity extends AsyncTaskHost {

    /**
     * Task ids that startTask, runInBackground and onTaskResult use to route the two requests.
     */
    public final static int
            sendCodeTask = 10,
            resetPasswordTask = 11;
    EditTextCheckable phoneInput, verifyCodeInput, passwordInput;
    private EditText focusHolder;
    Button genVerifyCodeButton;
    /**
     * startCountDown is the only place in this class that sets it.
     */
    boolean codeSent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		String title = getResources().getString(R.string.activity_reset_password);
        setPageInfo(this, title);
        setContentView(R.layout.activity_passwordreset);
        ((TextView)findViewById(R.id.tv_title)).setText(title);
        initViews();
        setupInputs();
    }

    private void initViews(){
        phoneInput = (EditTextCheckable)findViewById(R.id.et_phoneWithCode);
        verifyCodeInput = (EditTextCheckable)findViewById(R.id.et_verify_code);
        passwordInput = (EditTextCheckable)findViewById(R.id.et_password);
        focusHolder = (EditText) findViewById(R.id.et);
        genVerifyCodeButton = (Button) findViewById(R.id.btn_gen_vertify_code);
    }

    private void setupInputs() {
        ResetPasswordFocusListener focusChangeListener = new ResetPasswordFocusListener(this);
        ResetPasswordInputWatcher inputWatcher = new ResetPasswordInputWatcher(this);

        phoneInput.setOnFocusChangeListener(focusChangeListener);
        phoneInput.setOnTextChangedListener(inputWatcher);
		verifyCodeInput.setOnFocusChangeListener(focusChangeListener);
        // verifyCodeInput gets the focus listener but, unlike phone and password, no text watcher.
        passwordInput.setOnFocusChangeListener(focusChangeListener);
        passwordInput.setOnTextChangedListener(inputWatcher);

		// The phone length cap comes from Constants, the code is capped at 6 characters and the
		// password at 25.
		phoneInput.setMaxLength(Constants.getCellphonePrinciple());
        passwordInput.setMaxLength(25);
        verifyCodeInput.setMaxLength(6);

        Intent intent = getIntent();
        if(intent.hasExtra("phone")){   //尝试从外部获取手机号码
            phoneInput.setText(intent.getStringExtra("phone"));
        }else{
            // With no "phone" extra, the cached user's phone number is used.
            phoneInput.setText(UserManager.getUser().getPhone());
        }
        // Puts the cursor after the prefilled number.
        phoneInput.setSelection(phoneInput.getText().length());
    }

    private void startCountDown(){
        genVerifyCodeButton.setEnabled(false);
        codeSent = true;
		phoneInput.setEnabled(false);
        // A new timer is created for each send: 60 s in total with 1 s ticks.
        new ResetPasswordCountDownTimer(this, 60000L, 1000L).start();
    }

    public void onClick(View v) {
        boolean valid;
        switch(v.getId()){
            case R.id.ib_back:
                this.finish();
                break;
            case R.id.btn_confirm:
                this.focusHolder.requestFocus();
				// A true result from validateWithResource stops submission. The && chain stops at
				// the first failing field, which shows its centred tip, and valid is true only if
				// all three pass.
				valid = !phoneInput.validateWithResource(R.string.phone_tip, Gravity.CENTER)
						&& !verifyCodeInput.validateWithResource(R.string.vertify_code_tip, Gravity.CENTER)
						&& !passwordInput.validateWithResource(R.string.password_tip, Gravity.CENTER);
                if(!valid){
                    return;
                }
				// Sends the trimmed phone, code and plain password; the password is hashed in
				// runInBackground.
				startTask(resetPasswordTask, new Object[]{phoneInput.getText().toString().trim(),
						verifyCodeInput.getText().toString().trim(), passwordInput.getText().toString().trim()});
                break;
            case R.id.btn_gen_vertify_code:
            	//友盟事件
    			AnalyticsHelper.recordEvent(MainApplication
    	                .getResString(R.string.umeng_event_login_forget_verifiycode));
                this.focusHolder.requestFocus();
                this.startTask(sendCodeTask, new Object[]{phoneInput.getText().toString().trim()});
                break;
        }
    }

    @Override
    protected Object runInBackground(int taskId, Object... params) throws NormalException {
        switch(taskId){
            case sendCodeTask:      //发送找回密码短信验证码
                return UserNetManager.sendVerifyCode(this, (String)params[0], UserNetManager.VerifyCodeType.FORGET_PASSWORD, null);
            case resetPasswordTask: //重置密码
                return UserNetManager.resetPassword((String)params[0], (String)params[1], Md5Util.md5Hex((String)params[2]));
        }
        return super.runInBackground(taskId, params);
    }

    @Override
    protected void onTaskResult(int taskId, Object[] params, Object result) throws NormalException {
        switch(taskId){
            case sendCodeTask:
                if((Boolean)result){    //发送成功，开始倒计时！
                    startCountDown();
                }
                break;
            case resetPasswordTask:
                // Result code 1002 marks a finished reset. finish runs only while the inherited
                // active flag is true.
                if((Boolean)result){
                    setResult(1002);
                    if(active)
                        finish();
                }
                break;
        }
    }

	@Override
	public void initView() {
		pageTitle = MainApplication.getResString(R.string.cxy_event_page_reset_password);
	}
}
