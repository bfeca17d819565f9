/*
 * Screen that either changes an existing password or sets a first password using a phone
 * verification code. loadUser picks the mode from the cached user's hasPassword flag before any
 * views are wired. In modify mode, btn_confirm validates the old, new and confirm fields and
 * starts setPasswordTask on AsyncTaskHost, which MD5-hashes both passwords in the background and
 * calls UserNetManager.changePassword. In set mode, SetPasswordPresenter requests the code and
 * sets the password, and reports back through the SetPasswordView callbacks, which dismiss the
 * shared progress dialog. A 60-second countdown starts after a code is sent.
 */
package com.talvalio.ui.activity.usergrant;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drarinor.applib.helper.ProgressDialogs;
import com.drarinor.applib.global.NormalException;
import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.ToastUtils;
import com.drarinor.applib.widget.EditTextCheckable;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.test.AsyncTaskHost;
import com.talvalio.common.analytics.AnalyticsHelper;
import com.talvalio.common.task.ActivityCountDownTimer;
import com.talvalio.http.network.UserNetManager;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.User;
import com.talvalio.model.manager.UserManager;
import com.talvalio.tencent.presenter.SetPasswordPresenter;
import com.talvalio.tencent.view.SetPasswordView;
import com.talvalio.util.crypto.Md5Util;

public class ModifyPasswordActivity extends AsyncTaskHost implements View.OnClickListener ,SetPasswordView{

    /**
     * Task id passed to startTask and matched in runInBackground and onTaskResult for the
     * change-password request.
     */
    public static final int setPasswordTask = 10;
    /**
     * Assigned by loadUser, which must run before initViews and initListeners because both branch
     * on it.
     */
    CurrentPageType pageType;
    private EditTextCheckable oldPasswordInput;
    /**
     * newPasswordInput is bound to a different layout field depending on pageType, and phoneInput
     * is bound in loadUser rather than initViews.
     */
    EditTextCheckable newPasswordInput, confirmPasswordInput, phoneInput;
    private EditTextCheckable verifyCodeInput;
    private EditTextCheckable confirmNewPasswordInput;
	Button genVerifyCodeButton;
    /**
     * Taking focus here makes the field that had focus lose it, so that field's focus listener
     * runs its check before a submit.
     */
    private EditText focusHolder;
    private User user;
    /**
     * 密码输入类型，若是已经设置过密码，则显示修改密码界面；若未设置过密码，显示设置密码界面。
     */
    enum CurrentPageType{
        NEW_USER_SET_PWD, MODIFY_PWD;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passwordmodify);
        // Must come before the title code and initViews: it sets pageType, binds phoneInput and
        // chooses which layout section is visible.
        loadUser();
        if(pageType == CurrentPageType.MODIFY_PWD){
            String title = getResources().getString(R.string.activity_modify_password);
            ((TextView) findViewById(R.id.tv_title)).setText(title);

            // Only modify mode passes the title to setPageInfo.
            setPageInfo(this, title);


		} else {
            String title = getResources().getString(R.string.activity_set_password);
			((TextView) findViewById(R.id.tv_title)).setText(title);
		}
        initViews();
        initListeners();
    }

    private void initViews() {
    	genVerifyCodeButton = (Button) findViewById(R.id.btn_gen_vertify_code);
    	verifyCodeInput = (EditTextCheckable) findViewById(R.id.et_verify_code);
    	setButton = (Button) findViewById(R.id.btn_set);
    	setButton.setOnClickListener(this);
    	genVerifyCodeButton.setOnClickListener(this);
        oldPasswordInput = (EditTextCheckable) findViewById(R.id.et_old_password);
        // New users type into the set-password section's field and existing users into the modify
        // section's field; all later code reads newPasswordInput in both cases.
        if(pageType == CurrentPageType.NEW_USER_SET_PWD){
            newPasswordInput = (EditTextCheckable) findViewById(R.id.et_new_user_new_pwd);
        }else{
            newPasswordInput = (EditTextCheckable) findViewById(R.id.et_new_password);
        }
        confirmNewPasswordInput = (EditTextCheckable) findViewById(R.id.et_new_user_password_re);
        confirmPasswordInput = (EditTextCheckable) findViewById(R.id.et_new_password_re);
        // Only these three fields get the 25-character cap; confirmNewPasswordInput and
        // verifyCodeInput keep their layout limits.
        oldPasswordInput.setMaxLength(25);
        newPasswordInput.setMaxLength(25);
        confirmPasswordInput.setMaxLength(25);
        focusHolder = (EditText) findViewById(R.id.et);
    }

    /**
     * A single focus listener and a single text watcher are shared by the old, new, confirm, phone
     * and verify-code fields; confirmNewPasswordInput gets neither.
     */
    private void initListeners() {
        ModifyPasswordFocusListener focusChangeListener = new ModifyPasswordFocusListener(this);
        ModifyPasswordInputWatcher inputWatcher = new ModifyPasswordInputWatcher(this);
        oldPasswordInput.setOnFocusChangeListener(focusChangeListener);
        oldPasswordInput.setOnTextChangedListener(inputWatcher);
        newPasswordInput.setOnFocusChangeListener(focusChangeListener);
        newPasswordInput.setOnTextChangedListener(inputWatcher);
        confirmPasswordInput.setOnFocusChangeListener(focusChangeListener);
        confirmPasswordInput.setOnTextChangedListener(inputWatcher);

        phoneInput.setOnTextChangedListener(inputWatcher);
        phoneInput.setOnFocusChangeListener(focusChangeListener);
        verifyCodeInput.setOnTextChangedListener(inputWatcher);
        verifyCodeInput.setOnFocusChangeListener(focusChangeListener);
        // For a new user, focus goes to the verify-code field if loadUser prefilled the phone,
        // otherwise to the phone field.
        if(pageType == CurrentPageType.NEW_USER_SET_PWD){
            if(this.phoneInput.length() >0){
                verifyCodeInput.requestFocus();
            }else{
                phoneInput.requestFocus();
            }
        }
    }

    private void loadUser() {
        phoneInput = (EditTextCheckable)findViewById(R.id.et_phoneWithCode);
        user = UserManager.getUser();
        if(user == null){    //错误情况，结束当前页面
            this.finish();
            return;
        }
        // A hasPassword value of exactly "1" selects modify mode; any other value, including null,
        // selects first-time set mode.
        if("1".equals(user.getHasPassword())){
            pageType = CurrentPageType.MODIFY_PWD;
        }else{
            pageType = CurrentPageType.NEW_USER_SET_PWD;
            // When the account already has a phone number, it is filled in and the field is
            // disabled.
            if(!TextUtils.isEmpty(user.getPhone())){
                phoneInput.setEnabled(false);
                phoneInput.setText(user.getPhone());
            }
        }
        if(pageType == CurrentPageType.NEW_USER_SET_PWD){
            findViewById(R.id.ll_new_user_set_pwd).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_modify_pwd).setVisibility(View.GONE);
        }else{
            findViewById(R.id.ll_new_user_set_pwd).setVisibility(View.GONE);
            findViewById(R.id.ll_modify_pwd).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        boolean valid;
        switch (v.getId()) {
        case R.id.ll_modify_password:   //获取焦点，以触发内容标记
            this.focusHolder.requestFocus();
            break;
        // Modify flow. The && chain stops at the first empty field, so only one tip is shown.
        // validateInputs then checks the trimmed text and each widget's validate. The new and
        // confirm values are compared untrimmed, so "abc " against "abc" fails the match even
        // though the task would send both as "abc".
        case R.id.btn_confirm: 
        	this.focusHolder.requestFocus();
            if(!oldPasswordInput.checkEmptyWithTip(R.string.password_old_hint)
            		&& !newPasswordInput.checkEmptyWithTip(R.string.password_new_hint)
            		&& !confirmPasswordInput.checkEmptyWithTip(R.string.password_new_re_hint))
            {
            	valid = validateInputs(oldPasswordInput,newPasswordInput,confirmPasswordInput);
            	if(valid){
            		if(newPasswordInput.getText().toString().equals(confirmPasswordInput.getText().toString())){
            			// Sends the trimmed plain-text old and new passwords; they are hashed in
            			// runInBackground.
            			startTask(setPasswordTask, new Object[]{oldPasswordInput.getText().toString().trim(), newPasswordInput.getText().toString().trim()});
            		}else{
            			ToastUtils.showToast(R.string.password_new_tip);//新密码输入不一致
            		}
            	}
            }
            break;
        case R.id.ib_back:
            finish();
            break;
        case R.id.btn_gen_vertify_code:
            // Hands off to the presenter; onCodeSent or onCodeError is called back afterwards.
            this.presenter.requestVerifyCode(phoneInput.getText().toString());
            break;

		case R.id.btn_set:  // 新手机用户设置密码
	    	AnalyticsHelper.recordEvent(MainApplication
	                    .getResString(R.string.umeng_event_me_my_info_save_password));
			if(!phoneInput.checkEmptyWithTip(R.string.input_cellphone)
					&& !newPasswordInput.checkEmptyWithTip(R.string.password_new_hint)
					&& !verifyCodeInput.checkEmptyWithTip(R.string.vertify_code_hint)
					){
            		// The new password is MD5-hashed here, before the presenter receives it. The
            		// modify flow instead hashes inside its background task.
            		if(confirmNewPasswordInput.getText().toString().equals(newPasswordInput.getText().toString())){
                        presenter.setPassword(phoneInput.getText().toString(), verifyCodeInput.getText().toString(), Md5Util.md5Hex(newPasswordInput.getText().toString()), user.getAccountId());
            		}else{
            			ToastUtils.showToast(R.string.password_new_tip);//新密码输入不一致
            		}
            	}
			break;
        default:
            break;
        }
    }
    
    /**
     * 校验证输入
     *
     * @param checkables
     */
    private boolean validateInputs(EditTextCheckable... checkables) {
		// Checks the fields in argument order and stops at the first one that is empty after
		// trimming or fails validate. That field is marked invalid, focused and has its icon
		// refreshed. An empty argument list returns true.
		if (checkables.length > 0) {
			for (int i = 0; i < checkables.length; i++) {
				if (TextUtils.isEmpty(checkables[i].getText().toString().trim()) || !checkables[i].validate()) {
					checkables[i].setValid(false);
					checkables[i].requestFocus();
					checkables[i].refreshIcon();
					return false;
				}
			}
		}
		return true;
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child result with request code 200 and result code 1014 also closes this screen.
        if(requestCode == 200 && resultCode == 1014){
            finish();
        }
    }

    @Override
    protected Object runInBackground(int taskId, Object... params) throws NormalException {
        switch(taskId){
        case setPasswordTask:
            // Both passwords go to the server as MD5 hex digests; the Boolean result is handled in
            // onTaskResult.
            return UserNetManager.changePassword(Md5Util.md5Hex((String)params[0]), Md5Util.md5Hex((String)params[1]));
        }
        return super.runInBackground(taskId, params);
    }

    @Override
    protected void onTaskResult(int taskId, Object[] params, Object result) throws NormalException {
        // The superclass handler runs first. A false result leaves the screen open with no message
        // from this method.
        super.onTaskResult(taskId, params, result);
        switch(taskId){
            case setPasswordTask:
                if((Boolean)result){
                    ToastUtils.showToast(R.string.modify_password_success);
                    this.finish();
                }
                break;
        }
    }

    @Override
    protected void onTaskError(int taskId, Object[] params, Exception error) {

        // A NormalException whose code checkTokenTimeOut accepts returns here with no toast. Every
        // other non-null error shows its message and is logged.
        if(error != null){
            if(error instanceof NormalException){
                String errcode = ((NormalException)error).getErrCode();

                // The BaseResponse is built just to carry the error code into checkTokenTimeOut.
                BaseResponse resp = new BaseResponse();
                resp.setCode(errcode);
                if(UserManager.checkTokenTimeOut(this, resp)){
                    return;
                }
            }
            ToastUtils.showToast(error.getMessage());
            AppLogger.logThrowable(getClass().getSimpleName(), error);
        }
    }

    /**
     * Send button of the new-user section, bound and wired in initViews.
     */
    private Button setButton;
    //设置密码接口
    SetPasswordPresenter presenter = new SetPasswordPresenter(this);

    @Override
    public void showProgress() {
        // The dialog is kept so the success and error callbacks can dismiss it; showSubmitProgress
        // writes to the same field.
        requestProgressDialog = ProgressDialogs.showProgressDialog(this, false);
    }

    @Override
    public void onPasswordSetSuccess(String msg) {
        //弹出"设置成功"提示
        if(requestProgressDialog != null && requestProgressDialog.isShowing()){
            requestProgressDialog.dismiss();
        }
        Toast.makeText(this, MainApplication.getResString(R.string.set_password_success), Toast.LENGTH_SHORT).show();
        // RESULT_OK tells the caller the password was set, then the screen closes.
        setResult(RESULT_OK);

        finish();
    }

    @Override
    public void onPasswordSetError(String msg) {
        //提示错误
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        if(requestProgressDialog != null && requestProgressDialog.isShowing()){
            requestProgressDialog.dismiss();
        }
    }

    @Override
    public void showSubmitProgress() {
        requestProgressDialog = ProgressDialogs.showProgressDialog(this, false);
    }

    /**
     * Runs 60000 ms with 1000 ms ticks; the same instance is started on every sent code.
     */
    private ActivityCountDownTimer countDownTimer = new ModifyPasswordCountDownTimer(this,this,60000,1000);
    @Override
    public void onCodeSent() {
        Toast.makeText(this, "短信已发送，请注意查收", Toast.LENGTH_SHORT).show();
        if(requestProgressDialog != null && requestProgressDialog.isShowing()){
            requestProgressDialog.dismiss();
        }
        // The code button is disabled before the countdown starts.
        genVerifyCodeButton.setEnabled(false);
        countDownTimer.start();
    }


    @Override
    public void onCodeError(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        if(requestProgressDialog != null && requestProgressDialog.isShowing()){
            requestProgressDialog.dismiss();
        }
    }

    private ProgressDialog requestProgressDialog;

	@Override
	public void initView() {
		// Fills the inherited pageTitle from a string resource.
		pageTitle = MainApplication.getResString(R.string.cxy_event_page_modify_password);
	}
}
