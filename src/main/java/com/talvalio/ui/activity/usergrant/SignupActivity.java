/*
 * Registration screen that reuses the login layout with the title and social-login views hidden.
 * The signup button is enabled only while the phone, SMS code and password fields all contain
 * text. The user-agreement URL comes from the cached "userAgreement" setting. If none is cached, a
 * settings load is started, or the callback joins one already in progress. Sending a code and
 * registering run as AsyncTaskHost tasks. A successful send starts a 60-second countdown and locks
 * the phone field. A successful registration sets result 1002, refreshes user data and closes,
 * showing a dialog first when the server returns a message.
 */
package com.talvalio.ui.activity.usergrant;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drarinor.applib.global.NormalException;
import com.drarinor.applib.util.ToastUtils;
import com.drarinor.applib.widget.EditTextCheckable;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.test.AsyncTaskHost;
import com.talvalio.common.Constants;
import com.talvalio.common.analytics.AnalyticsHelper;
import com.talvalio.common.manager.AlertDialogHelper;
import com.talvalio.common.manager.WebviewManager;
import com.talvalio.common.task.ActivityCountDownTimer;
import com.talvalio.common.task.LoadAppSettingsTask;
import com.talvalio.http.network.UserNetManager;
import com.talvalio.model.AppBaseSetting;
import com.talvalio.model.manager.AppBaseSettingManager;
import com.talvalio.model.manager.UserManager;
import com.talvalio.util.AppUtils;
import com.talvalio.util.AppUtils2;
import com.talvalio.util.crypto.Md5Util;

/**
 * 注册界面
 */
public class SignupActivity extends AsyncTaskHost {
	public final static int sendCodeTask = 10, signupTask = 11;
	EditTextCheckable phoneInput, verifyCodeInput, passwordInput;
	private EditText focusHolder;
	Button genVerifyCodeButton;
	/**
	 * Alias for this, used for the status-bar height lookup.
	 */
	private Activity activity = this;
	private Button signupButton;
    private TextView agreementTip;
	/**
	 * Set on a successful send; while it is true, the code button shows a wait toast instead of
	 * sending again.
	 */
	boolean codeSent = false;
    /**
     * Countdown of 60000 ms with 1000 ms ticks, one instance for the activity's lifetime.
     */
    private ActivityCountDownTimer countDownTimer = new SignupCountDownTimer (this,this,60000,1000);
	/**
	 * Static, so a value set here outlives this activity instance; it stays "" until a setting
	 * supplies it.
	 */
	public static String userAgreementUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// The translucent status bar setting is applied before super.onCreate and before the
    	// layout is set.
    	AppUtils.setTranslucentStatus(this, false);
        super.onCreate(savedInstanceState);
		String title = getResources().getString(R.string.activity_signup);
        setPageInfo(this, title);
        setContentView(R.layout.activity_login);

		findViewById(R.id.tv_title).setVisibility(View.GONE);
		findViewById(R.id.iv_loginByWechat).setVisibility(View.GONE);
		findViewById(R.id.tv_loginByQQ).setVisibility(View.GONE);

        initViews();
		setupViews();
    }

    private void initViews(){
        phoneInput = (EditTextCheckable)findViewById(R.id.et_phoneWithCode);
        verifyCodeInput = (EditTextCheckable)findViewById(R.id.et_verify_code);
        passwordInput = (EditTextCheckable)findViewById(R.id.et_passwordWithCode);
		focusHolder = (EditText) findViewById(R.id.et);
		agreementTip = (TextView) findViewById(R.id.tv_userProtocolTipWithCode);
		genVerifyCodeButton = (Button) findViewById(R.id.btn_gen_vertify_code);
		signupButton = (Button) findViewById(R.id.btn_signup);
	}

	private void setupViews() {

        int statusBarHeight = AppUtils.getStatusBarHeight(activity);
        // On API 19 and above, the header is padded down by the status bar height so its content
        // sits below the translucent status bar.
        if(AppUtils.getSdkVersion() >= 19){
        	//沉浸式状态栏效果
    		View statusBarHeader = findViewById(R.id.layout_header);
    		statusBarHeader.setPadding(0, statusBarHeight, 0, 0);
        }
        /**
         * 获取用户注册许可接口,存到静态变量中
         */
        AppBaseSetting userAgreement = AppBaseSettingManager.getAppBaseSettingByName("userAgreement");
        if(userAgreement != null){
        	userAgreementUrl = userAgreement.getModelValue();
        }else {
        		SignupSettingsCallback signupSettingsCallback = new SignupSettingsCallback(this);
        		// If a settings load is already running, the callback is added to it; otherwise a
        		// new load starts with this callback.
        		if(LoadAppSettingsTask.loading){
        			LoadAppSettingsTask.addListener(signupSettingsCallback);
        		}else {
        			new LoadAppSettingsTask(signupSettingsCallback).execute();
        		}
		}
    	
        SignupFocusListener focusChangeListener = new SignupFocusListener(this);
        SignupInputWatcher inputWatcher = new SignupInputWatcher(this);
        
        phoneInput.setOnFocusChangeListener(focusChangeListener);
        phoneInput.setOnTextChangedListener(inputWatcher);
		verifyCodeInput.setOnFocusChangeListener(focusChangeListener);
        verifyCodeInput.setOnTextChangedListener(inputWatcher);
        passwordInput.setOnFocusChangeListener(focusChangeListener);
        passwordInput.setOnTextChangedListener(inputWatcher);
		phoneInput.setMaxLength(Constants.getCellphonePrinciple());
        passwordInput.setMaxLength(25);
        verifyCodeInput.setMaxLength(6);
        // Sets the initial state: disabled unless all three fields already contain text.
        updateSignupButton();
        
        //点击查看《用户协议》
        String tipString = getString(R.string.signup_tip);
        // The colour span runs from the first 《 to the end of the tip, so the string resource
        // needs that character to give a valid start index.
        int keyTextindex = tipString.indexOf("《");
        SpannableString keyTipString = new SpannableString(tipString);
        ForegroundColorSpan span1  = new ForegroundColorSpan(getResources().getColor(R.color.uni_title)); 
        keyTipString.setSpan(span1, keyTextindex, keyTipString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        agreementTip.setText(keyTipString );
        
    }
    //点击获取验证码按钮后
    private void startCountDown(){
    	genVerifyCodeButton.setEnabled(false);
    	codeSent = true;
    	phoneInput.setEnabled(false);
    	countDownTimer.start();
    }
    //所有输入都不为空时才启用注册按钮
    final void updateSignupButton(){
    	if(phoneInput.length() > 0 && verifyCodeInput.length()>0 && passwordInput.length()>0){
    		signupButton.setEnabled(true);
    	}else {
			signupButton.setEnabled(false);
		}
    }
    
    public void onClick(View v){
    	// Taking focus first makes the focused field lose it, so its focus listener runs before
    	// the click is handled.
    	focusHolder.requestFocus();
    	boolean valid;
    	switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.tv_userProtocolTipWithCode:
			AnalyticsHelper.recordEvent(MainApplication.getResString(R.string.umeng_event_login_register_agreement));
			WebviewManager.openWebView(this, userAgreementUrl);
			break;
		case R.id.btn_gen_vertify_code:
	    	AnalyticsHelper.recordEvent(MainApplication
	                .getResString(R.string.umeng_event_login_register_verifiycode));
			// The phone format is checked before the codeSent guard, so an invalid number shows
			// the phone tip even during a countdown.
			if(!AppUtils2.isMobileNumber(phoneInput.getText().toString().trim())){
				 ToastUtils.showGravityToast(R.string.phone_tip, Gravity.CENTER);
				 return;
			}
			if(codeSent){
		    		 ToastUtils.showGravityToast("验证码已下发，请稍后", Gravity.CENTER);
				return;
			}
			startTask(sendCodeTask, new Object[]{phoneInput.getText().toString().trim()});
			break;
		case R.id.btn_signup:
			// First pass: the empty/resource check, stopping at the first failure. After that,
			// each field is checked again in order with the AppUtils2 rules (mobile format, code
			// length, password length). Each failure stops with a toast and focus on that field.
			valid = !phoneInput.validateWithResource(R.string.phone_tip, Gravity.CENTER)
					&& !verifyCodeInput.validateWithResource(R.string.vertify_code_tip, Gravity.CENTER)
					&& !passwordInput.validateWithResource(R.string.password_tip, Gravity.CENTER);
	        if(!valid){
	            return;
	        }
	        boolean phone = AppUtils2.isMobileNumber(phoneInput.getText().toString().trim());
			phoneInput.setValid(phone);
			phoneInput.refreshIcon();
			if(!phoneInput.validate()){  	
				 ToastUtils.showGravityToast(R.string.phone_tip, Gravity.CENTER);
				 phoneInput.requestFocus(); 
		        return;
			}
			boolean codeValid = AppUtils2.isCodeLengthValid(verifyCodeInput.getText().toString().trim());
			verifyCodeInput.setValid(codeValid);
			verifyCodeInput.refreshIcon();
			if(!verifyCodeInput.validate()){
				ToastUtils.showGravityToast(R.string.vertify_code_tip, Gravity.CENTER);
				verifyCodeInput.requestFocus();
				return;
			}
			boolean passLength = AppUtils2.isPasswordLengthValid(passwordInput.getText().toString().trim());
			passwordInput.setValid(passLength);
			passwordInput.refreshIcon();
			if(!passwordInput.validate()){  	
				ToastUtils.showGravityToast(R.string.password_tip, Gravity.CENTER);
				passwordInput.requestFocus();
		        return;
			}
	   
	        // The password is sent trimmed and is hashed in runInBackground.
	        startTask(signupTask, new Object[]{phoneInput.getText().toString().trim(), verifyCodeInput.getText().toString().trim(), passwordInput.getText().toString().trim()});
			break;

		default:
			break;
		}
    	
    	
    }

    @Override
    protected Object runInBackground(int taskId, Object... params) throws NormalException {
        switch(taskId){
            case sendCodeTask:  //发送注册的短信验证码
                return UserNetManager.sendVerifyCode(this, (String)params[0], UserNetManager.VerifyCodeType.SIGN_UP, null);
            case signupTask:    //注册账号
                return UserNetManager.register((String)params[0], (String)params[1], Md5Util.md5Hex((String)params[2]));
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
            case signupTask:
            	// Any result other than the string "registerTypeFail" counts as success and is
            	// cast to String. An empty message closes the screen at once; otherwise a dialog
            	// shows the message and its button closes the screen.
            	if(!result.equals("registerTypeFail")){
            		String msg = (String) result;
            		setResult(1002);
                    // User data is refreshed before the screen closes.
                    UserManager.getDataAndNotifyAfterUserStatusChanged();
            		if(TextUtils.isEmpty(msg)){
                		finish();
            		}else{
                		AlertDialogHelper.showDialogWithClicks(this, null, msg, null, "确定", null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }, false,false);
            		}
            	}
            	break;
        }
    }

	@Override
	public void initView() {
		pageTitle = MainApplication.getResString(R.string.cxy_event_page_register);
	}

}
