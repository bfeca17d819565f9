/*
 * Runs the login screen: phone plus password, phone plus SMS verification code, or WeChat/QQ
 * authorization through helper objects that report back via the AuthCallback methods. Phone logins
 * run as numbered background tasks through startTask; runInBackground does the network call and
 * onTaskResult reacts on completion. Every successful path meets in onLoginComplete, which
 * broadcasts the outcome and starts TASK_LOAD_CARS. That task's result either opens
 * LoginInfoSyncActivity or resets the cars and closes the screen. Results returning from the
 * signup, reset-password, bind-phone and sync screens re-enter the same chain through
 * onActivityResult. The overridden finish handles a user who leaves without completing a login.
 */
package com.talvalio.ui.activity.usergrant;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarinor.applib.helper.ProgressDialogs;
import com.drarinor.applib.global.NormalException;
import com.drarinor.applib.util.DensityUtil;
import com.drarinor.applib.util.ToastUtils;
import com.drarinor.applib.widget.EditTextCheckable;
import com.tencent.tauth.Tencent;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.test.AsyncTaskHost;
import com.talvalio.common.Constants;
import com.talvalio.common.analytics.AnalyticsHelper;
import com.talvalio.common.manager.AlertDialogHelper;
import com.talvalio.common.manager.EventBusUtils;
import com.talvalio.common.manager.SPManager;
import com.talvalio.common.manager.WebviewManager;
import com.talvalio.common.task.ActivityCountDownTimer;
import com.talvalio.common.task.LoadAppSettingsTask;
import com.talvalio.http.network.CarNetManager2;
import com.talvalio.http.network.UserNetManager;
import com.talvalio.model.AppBaseSetting;
import com.talvalio.model.MyEvent;
import com.talvalio.model.User;
import com.talvalio.model.entity.Car;
import com.talvalio.model.manager.AppBaseSettingManager;
import com.talvalio.model.manager.CarManager;
import com.talvalio.model.manager.UserManager;
import com.talvalio.tencent.helper.QQLoginHelper;
import com.talvalio.tencent.helper.WeChatLoginHelper;
import com.talvalio.tencent.listener.AuthCallback;
import com.talvalio.tencent.model.QQOrWeUser;
import com.talvalio.tencent.view.BindPhoneActivity;
import com.talvalio.ui.activity.MainActivity;
import com.talvalio.util.AppUtils;
import com.talvalio.util.AppUtils2;
import com.talvalio.util.crypto.Md5Util;

import net.tsz.afinal.FinalBitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理登录逻辑
 */

public class LoginActivity extends AsyncTaskHost implements View.OnClickListener,
        AuthCallback {
    /**
     * Bundle key that carries the third-party user object to BindPhoneActivity.
     */
    public static final String EXTRA_USER_INFO = "USER_INFO";

    /**
     * Task ids given to startTask; runInBackground and onTaskResult switch on them, and any id not
     * listed here is passed to the superclass.
     */
    public static final int TASK_LOGIN = 10;
    public static final int TASK_LOAD_CARS = 11;
    public static final int TASK_GET_VERIFY_CODE = 12;
    public static final int TASK_SIGNUP = 13;

    /**
     * Context reference used for toasts, animations and intents in callbacks where "this" would
     * refer to a listener.
     */
    private Activity activity = this;
    /**
     * The password page and the code page each have their own phone field; switchLoginPage copies
     * the number from one to the other.
     */
    EditTextCheckable phoneEdit,//登录－手机号
            phoneWithCodeEdit,//验证码 登录－手机号
            passwordEdit,//登录－密码
            verifyCodeEdit;//登录－验证码

    /**
     * Focus is moved to this field to pull it away from the inputs before validating and when the
     * background is tapped.
     */
    private EditText focusEdit;
    private Button titleRightButton,
            signupButton;//注册|登录
    Button loginButton;//登录

    Button genVerifyCodeButton;
    private TextView titleText,
            protocolTipText;


    private View cellphoneCodeLayout,//cell-phone with verify code
            cellphonePasswordLayout,//cell-phone with password
            headerLayout,
            bodyLayout;

    /**
     * Receives onResume and onPause from this activity's own lifecycle methods.
     */
    private FinalBitmap pageStatistics;

    /**
     * Account id captured in initData before any login happens; onLoginComplete compares against
     * it to decide whether the account changed.
     */
    private String accountIdBeforeLogin;

    /**
     * Assigned only when the code page is opened through tv_loginWithCode; TASK_SIGNUP passes it
     * to UserNetManager.login.
     */
    private UserNetManager.LoginType loginType;
    private boolean needHandleAfterUserChanged;

    /**
     * When true, TASK_LOGIN sends the MD5 hex of the password instead of the plain text;
     * onActivityResult sets it back to false.
     */
    boolean passwordEncrypted = false;//是否对密码加密
    /**
     * True only when the result came back from the signup screen (request 103); passed to the sync
     * screen as "isSignup".
     */
    private boolean isSignupFlow = false;
    /**
     * Fully qualified class name from the intent extra; launchNextActivity opens it when this
     * screen closes.
     */
    private String nextActivityName = "";

    /**
     * Set on the success paths so that the overridden finish does not switch back to the guest
     * environment.
     */
    private boolean skipGuestRestore = false;
    private boolean userChanged = false;

    /**
     * Static, so once the agreement setting has loaded it stays available to later instances; the
     * protocol tip opens it in a web view.
     */
    public static String userAgreement = "";//用户协议

    private WeChatLoginHelper wechatLoginHelper = new WeChatLoginHelper(this);

    /**
     * onBackStep goes from the code page back to the password page, and finishes the activity when
     * already on the password page.
     */
    enum CurrentPageType {
        LOGIN_WITH_CELLPHONE_AND_PASSWORD,
        LOGIN_WITH_CODE
    }

    private CurrentPageType currentPage;

    /**
     * Created in onCreate; onActivityResult forwards request 11101 to it.
     */
    QQLoginHelper qqLoginHelper = null;


    /**
     * The dialog is kept in loginProgressDialog so that the later cancel, fail or success callback
     * can close it through dismissProgress.
     */
    @Override
    public void onAuthStart(String type) {
        loginProgressDialog = ProgressDialogs.showProgressDialog(LoginActivity.this, false);
    }

    @Override
    public void onAuthCancel(String type) {
        // Only the exact type "weiXin" selects the WeChat text; any other type is reported as QQ.
        if (type.equals("weiXin")) {
            Toast.makeText(activity, "微信授权取消", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "QQ授权取消", Toast.LENGTH_SHORT).show();
        }

        dismissProgress();
    }

    @Override
    public void onAuthFail(String type) {
        if (type.equals("weiXin")) {
            Toast.makeText(activity, "微信授权失败", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "QQ授权失败", Toast.LENGTH_SHORT).show();
        }
        dismissProgress();
    }

    @Override
    public void onLoginSuccess(User user, String tag) {
        //登录成功

        dismissProgress();
        onLoginComplete();
    }

    @Override
    public void onNeedBindPhone(String type, QQOrWeUser qqOrWeUser) {
        //需要绑定手机号
        dismissProgress();
        Intent intent = new Intent();
        intent.setClass(activity, BindPhoneActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_USER_INFO, qqOrWeUser);
        intent.putExtras(bundle);
        startActivityForResult(intent, 207);
    }

    @Override
    public void onLoginError(String type, String sign) {
        Toast.makeText(activity, type, Toast.LENGTH_SHORT).show();

        dismissProgress();
    }
    ProgressDialog loginProgressDialog;

    @Override
    public void onGetUserInfoStart() {
        loginProgressDialog = ProgressDialogs.showProgressDialog(LoginActivity.this, "正在获取用户信息", false);
    }

    /**
     * Does nothing when no dialog exists or it is already hidden, so every callback can call it
     * without checking first.
     */
    private void dismissProgress() {
        if (null != loginProgressDialog && loginProgressDialog.isShowing()) {
            loginProgressDialog.dismiss();
        }
    }

    @Override
    public void onLoginStateChanged(Boolean isCarChanged) {
        if (!isCarChanged) {
            dismissProgress();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent status flag is set before super.onCreate and before the layout is
        // inflated.
        AppUtils.setTranslucentStatus(this, false);
        super.onCreate(savedInstanceState);

        setPageInfo(this, MainApplication.getResString(R.string.activity_login));
        setContentView(R.layout.activity_login);
        // Default result the caller receives if the screen closes without success; the success
        // paths replace it with 1004.
        setResult(1014);
        qqLoginHelper = new QQLoginHelper(Tencent.createInstance("YOUR_QQ_APP_ID", this), this);

        // initViews must come first because every later init step dereferences the view fields;
        // the page is then set to password mode and made visible.
        initViews();
        initData();
        initPasswordListeners();
        initAgreementAndTips();
        fillCachedAccount();

        currentPage = CurrentPageType.LOGIN_WITH_CELLPHONE_AND_PASSWORD;
        switchLoginPage();

    }

    private void initData() {
        titleRightButton.setText(MainApplication.getResString(R.string.signup));

        pageStatistics = MainApplication.getFinalBitmap();

        Intent intent = getIntent();
        // The extra key must match the caller's spelling exactly, "nextAcitivtyName", or no next
        // screen is opened.
        if (intent.hasExtra("nextAcitivtyName")) {
            nextActivityName = intent.getStringExtra("nextAcitivtyName");
        }

        // Read before any login on this screen, so a guest has an empty account id here and
        // onLoginComplete then never reports a change.
        accountIdBeforeLogin = UserManager.getUser().getAccountId();
        needHandleAfterUserChanged = getIntent().getBooleanExtra("isNeedToHandleAfterUserChanged", false);
    }

    private void initViews() {
        phoneEdit = (EditTextCheckable) findViewById(R.id.et_phone);
        phoneWithCodeEdit = (EditTextCheckable) findViewById(R.id.et_phoneWithCode);
        passwordEdit = (EditTextCheckable) findViewById(R.id.et_password);
        verifyCodeEdit = (EditTextCheckable) findViewById(R.id.et_verify_code);

        focusEdit = (EditText) findViewById(R.id.et);

        titleRightButton = (Button) findViewById(R.id.btn_titleRight);
        loginButton = (Button) findViewById(R.id.btn_login);
        signupButton = (Button) findViewById(R.id.btn_signup);
        genVerifyCodeButton = (Button) findViewById(R.id.btn_gen_vertify_code);

        cellphoneCodeLayout = findViewById(R.id.layout_cellphone_and_code);
        cellphonePasswordLayout = findViewById(R.id.layout_cellphone_and_password);
        headerLayout = findViewById(R.id.layout_header);
        bodyLayout = findViewById(R.id.layout_body);

        titleText = (TextView) findViewById(R.id.tv_title);

        protocolTipText = (TextView) findViewById(R.id.tv_userProtocolTipWithCode);

        //为状态栏留出高度
        int statusBarH = AppUtils.getStatusBarHeight(activity);
        // From SDK 19 the status bar is translucent and draws over the header, so the header is
        // padded down by the status bar's height.
        if (AppUtils.getSdkVersion() >= 19) {
            headerLayout.setPadding(0, statusBarH, 0, 0);
        }

        titleText.setVisibility(View.GONE);
        titleRightButton.setVisibility(View.VISIBLE);


        //手机验证码页面预留的高度
        int keyboardH = DensityUtil.getScreenHeight(activity) - DensityUtil.dip2px(activity, 200);
        // Both login pages get a fixed height of screen height minus 200dp; for example a 1920px
        // screen at density 3 gives 1920 - 600 = 1320px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, keyboardH);
        cellphoneCodeLayout.setLayoutParams(params);
        cellphonePasswordLayout.setLayoutParams(params);

        // Only the WeChat, QQ and title-right buttons get their click listener here.
        findViewById(R.id.iv_loginByWechat).setOnClickListener(this);
        findViewById(R.id.tv_loginByQQ).setOnClickListener(this);
        titleRightButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the reference is dropped; the dialog is not dismissed here.
        if (loginProgressDialog != null){
            loginProgressDialog = null;
        }
    }

    private void initAgreementAndTips() {
        // Uses the cached agreement setting when present; otherwise it joins a LoadAppSettingsTask
        // that is already loading or starts a new one, so two loads do not run at once.
        AppBaseSetting protocalSetting = AppBaseSettingManager.getAppBaseSettingByName("userAgreement");
        if (protocalSetting != null) {
            userAgreement = protocalSetting.getModelValue();
        } else {
            AgreementSettingCallback agreementSettingCallback = new AgreementSettingCallback(this);
            if (LoadAppSettingsTask.loading) {
                LoadAppSettingsTask.addListener(agreementSettingCallback);
            } else {
                LoadAppSettingsTask task = new LoadAppSettingsTask(agreementSettingCallback);
                task.execute();
            }
        }

        // The code page's two fields share one focus listener and one text listener.
        LoginFocusChangeListener focusChangeListener = new LoginFocusChangeListener(this);
        TrimTextChangeListener textWatcher = new TrimTextChangeListener(this);

        phoneWithCodeEdit.setOnFocusChangeListener(focusChangeListener);
        phoneWithCodeEdit.setOnTextChangedListener(textWatcher);
        verifyCodeEdit.setOnFocusChangeListener(focusChangeListener);
        verifyCodeEdit.setOnTextChangedListener(textWatcher);

        // Phone length comes from Constants; verification codes are limited to 6 characters.
        phoneWithCodeEdit.setMaxLength(Constants.getCellphonePrinciple());
        verifyCodeEdit.setMaxLength(6);

        // Sets the starting enabled state of the signup button from whatever text the fields hold
        // now.
        updateSignupButtonState();

        String protocolTip = getString(R.string.activity_login_login_tip);
        // Colors from the first "《" to the end of the tip, so the agreement title at the end of
        // the string is highlighted.
        int start = protocolTip.indexOf("《");
        SpannableString spanProtocolTip = new SpannableString(protocolTip);
        spanProtocolTip.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.uni_title)), start, spanProtocolTip.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        protocolTipText.setText(spanProtocolTip);

        //账号密码
        findViewById(R.id.ll_password).setVisibility(View.GONE);
        // On the code page this button performs the login, so it is labeled as login rather than
        // signup.
        signupButton.setText(MainApplication.getResString(R.string.login));
    }

    /**
     * Checks only that both fields are non-empty; the phone number and code are validated on
     * click.
     */
    final void updateSignupButtonState() {
        if (phoneWithCodeEdit.length() > 0 && verifyCodeEdit.length() > 0) {
            signupButton.setEnabled(true);
        } else {
            signupButton.setEnabled(false);
        }
    }

    private void initPasswordListeners() {
        LoginFocusListener loginFocusListener = new LoginFocusListener(this);
        if (phoneEdit != null && passwordEdit != null) {
            phoneEdit.setOnFocusChangeListener(loginFocusListener);
            passwordEdit.setOnFocusChangeListener(loginFocusListener);

            LoginInputWatcher loginInputWatcher = new LoginInputWatcher(this);
            phoneEdit.setOnTextChangedListener(loginInputWatcher);
            passwordEdit.setOnTextChangedListener(loginInputWatcher);

            // Passwords are capped at 25 characters and the phone uses the same limit as the code
            // page.
            passwordEdit.setMaxLength(25);
            phoneEdit.setMaxLength(Constants.getCellphonePrinciple());
            passwordEdit.setOnEditorActionListener(new LoginEditorActionListener(this));

            // Starts disabled; updateLoginButtonState enables it once both fields have text.
            loginButton.setEnabled(false);
        }
    }


    /**
     * 填充手机号和密码
     */
    private void fillCachedAccount() {
        // A logged-in user's own phone and stored password take priority; otherwise only the phone
        // saved under "last_add_car_cellphone" is filled in, and the password stays empty.
        User user = UserManager.getUser();
        if (TextUtils.isEmpty(user.getPhone())) {
            String cellphone = SPManager.getCarString("last_add_car_cellphone");
            if (!TextUtils.isEmpty(cellphone)) {
                phoneEdit.setText(cellphone);
                phoneWithCodeEdit.setText(cellphone);
            }
        } else {
            phoneEdit.setText(user.getPhone());
            phoneWithCodeEdit.setText(user.getPhone());
            // Puts the cursor after the filled number.
            phoneEdit.setSelection(phoneEdit.getText().length());

            passwordEdit.setText(user.getPassword());
        }
    }



    /**
     * 更新登录按钮的可用状态：手机号、密码都有输入时可点击
     */
    protected void updateLoginButtonState() {
        // Enabled only when both fields are non-empty, for example phone "138" and password "a";
        // format checks happen on click.
        if (passwordEdit.length() > 0 && phoneEdit.length() > 0) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_gen_vertify_code:
                // The number must pass isMobileNumber, and verifyCodeSent blocks a second request
                // while the 60-second countdown is running.
                if (!AppUtils2.isMobileNumber(phoneWithCodeEdit.getText().toString().trim())) {
                    ToastUtils.showGravityToast(R.string.phone_tip, Gravity.CENTER);
                } else {
                    if (!verifyCodeSent) {
                        startTask(TASK_GET_VERIFY_CODE, new Object[]{phoneWithCodeEdit.getText().toString().trim()});
                    } else {
                        ToastUtils.showGravityToast("验证码已下发，请稍后", Gravity.CENTER);
                    }
                }
                break;

            // Tapping the background moves focus to the hidden field, which takes it away from all
            // inputs.
            case R.id.layout_whole:
                focusEdit.requestFocus();
                break;

            case R.id.ib_back:
                onBackStep();
                break;

            // The signup result returns under request 103.
            case R.id.btn_titleRight://跳转到注册界面
                AnalyticsHelper.recordEvent(MainApplication.getResString(R.string.umeng_event_login_fast_registration));

                Intent intent = new Intent(this, SignupActivity.class);
                startActivityForResult(intent, 103);
                break;

            case R.id.tv_userProtocolTipWithCode:
                AnalyticsHelper.recordEvent(MainApplication.getResString(R.string.umeng_event_login_register_agreement));
                WebviewManager.openWebView(this, userAgreement);
                break;

            // Validation order: the phone first, then the password. Only when both pass is
            // TASK_LOGIN started with the trimmed values.
            case R.id.btn_login://登录
                AnalyticsHelper.recordEventByResId(R.string.umeng_event_login_sign_in);
                focusEdit.requestFocus();

                if (!phoneEdit.validate()) {
                    ToastUtils.showGravityToast(R.string.phone_tip, Gravity.CENTER);
                    phoneEdit.requestFocus();
                } else {
                    // An empty password that the validator accepts is marked invalid and its icon
                    // refreshed, so the check below shows the password tip.
                    if (passwordEdit.validate() && passwordEdit.getText().toString().length() == 0) {
                        passwordEdit.setValid(false);
                        passwordEdit.refreshIcon();
                    }

                    if (!passwordEdit.validate()) {
                        ToastUtils.showGravityToast(R.string.password_tip, Gravity.CENTER);
                        passwordEdit.requestFocus();
                    } else {
                        startTask(TASK_LOGIN, new Object[]{phoneEdit.getText().toString().trim(), passwordEdit.getText().toString().trim()});
                    }
                }
                break;

            // The entered phone is passed to the reset screen when present; its result returns
            // under request 107.
            case R.id.tv_forgot://忘记密码
                AnalyticsHelper.recordEventByResId(R.string.umeng_event_login_forget_password);

                String phoneNo = phoneEdit.getText().toString().trim();
                Intent resetIntent = new Intent(this, ResetPasswordActivity.class);
                if (!TextUtils.isEmpty(phoneNo)) {
                    resetIntent.putExtra("phone", phoneNo);
                }
                startActivityForResult(resetIntent, 107);
                break;

            // Opening the code page also sets loginType, which TASK_SIGNUP later sends.
            case R.id.tv_loginWithCode://验证码登录
                AnalyticsHelper.recordEvent(MainApplication.getResString(R.string.umeng_event_login_phone_verification_code));
                loginType = UserNetManager.LoginType.LOGIN_WITH_VERIFY_CODE;
                currentPage = CurrentPageType.LOGIN_WITH_CODE;
                titleText.setText(MainApplication.getResString(R.string.activity_login_with_code));
                switchLoginPage();
                break;


            case R.id.iv_loginByWechat:
                AnalyticsHelper.recordEvent(MainApplication.getResString(R.string.umeng_event_login_weixin));
                wechatLoginHelper.login(this);
                break;
            case R.id.tv_loginByQQ:
                AnalyticsHelper.recordEvent(MainApplication.getResString(R.string.umeng_event_login_qq));
                qqLoginHelper.login(this);
                break;

            // This button performs the verification-code login through TASK_SIGNUP; the analytics
            // events recorded depend on which page is current.
            case R.id.btn_signup:
                focusEdit.requestFocus();

                if (!phoneWithCodeEdit.validate()) {
                    ToastUtils.showGravityToast(R.string.phone_tip, Gravity.CENTER);
                    phoneWithCodeEdit.requestFocus();
                } else {
                    if (!verifyCodeEdit.validateWithResource(R.string.vertify_code_tip, Gravity.CENTER)) {
                        if (currentPage == CurrentPageType.LOGIN_WITH_CELLPHONE_AND_PASSWORD) {
                            AnalyticsHelper.recordEvent(MainApplication.getResString(R.string.umeng_event_login_signin_verifiycode));
                            AnalyticsHelper.recordEvent(MainApplication.getResString(R.string.umeng_event_login_register_btn));
                        } else if (currentPage == CurrentPageType.LOGIN_WITH_CODE) {
                            AnalyticsHelper.recordEvent(MainApplication.getResString(R.string.umeng_event_login_active_verifiycode));
                            AnalyticsHelper.recordEvent(MainApplication.getResString(R.string.umeng_event_login_activation_btn));
                        }
                        startTask(TASK_SIGNUP, new Object[]{phoneWithCodeEdit.getText().toString().trim(), verifyCodeEdit.getText().toString().trim()});
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean handleBackKey(KeyEvent event) {
        onBackStep();
        return true;
    }

    private void onBackStep() {
        if (currentPage == CurrentPageType.LOGIN_WITH_CODE) {
            currentPage = CurrentPageType.LOGIN_WITH_CELLPHONE_AND_PASSWORD;
            switchLoginPage();
        } else if (currentPage == CurrentPageType.LOGIN_WITH_CELLPHONE_AND_PASSWORD) {
            finish();
        }
    }

    /**
     * 切换页面
     */
    private void switchLoginPage() {
        // All four animations are loaded fresh on every switch, and the hidden page gets the
        // "disappear" one.
        Animation disappearRight = AnimationUtils.loadAnimation(activity, R.anim.disappear_right);
        Animation disappearLeft = AnimationUtils.loadAnimation(activity, R.anim.disappear_left);
        Animation appearRight = AnimationUtils.loadAnimation(activity, R.anim.appear_right);
        Animation appearLeft = AnimationUtils.loadAnimation(activity, R.anim.appear_left);

        if (currentPage == CurrentPageType.LOGIN_WITH_CELLPHONE_AND_PASSWORD) {//切换动画
            cellphoneCodeLayout.setVisibility(View.GONE);
            cellphonePasswordLayout.setVisibility(View.VISIBLE);

            cellphoneCodeLayout.setAnimation(disappearRight);
            cellphonePasswordLayout.setAnimation(appearLeft);
            titleText.setText(MainApplication.getResString(R.string.activity_login));

            // The phone number typed on the code page carries over. Focus goes to the password
            // when a number is already present, otherwise to the phone field.
            phoneEdit.setText(phoneWithCodeEdit.getText());
            if (TextUtils.isEmpty(phoneEdit.getText())) {
                phoneEdit.requestFocus();
            } else {
                passwordEdit.requestFocus();
            }
        } else if (currentPage == CurrentPageType.LOGIN_WITH_CODE) {
            cellphoneCodeLayout.setVisibility(View.VISIBLE);
            cellphonePasswordLayout.setVisibility(View.GONE);

            cellphonePasswordLayout.setAnimation(disappearLeft);
            cellphoneCodeLayout.setAnimation(appearRight);
            phoneWithCodeEdit.setText(phoneEdit.getText());
            phoneWithCodeEdit.requestFocus();
            //如果手机号码输入正确，光标自动跳转到验证码输入处
            if (AppUtils2.isMobileNumber(phoneWithCodeEdit.getText().toString().trim())) {
                verifyCodeEdit.requestFocus();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        pageStatistics.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pageStatistics.onPause();
    }


    @Override
    public void initView() {
        // Sets the page title from a resource string.
        pageTitle = MainApplication.getResString(R.string.cxy_event_page_login);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        dismissProgress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A finished signup, password reset or phone binding (result 1002) turns on auto-login and
        // reloads the car list. isSignupFlow records whether it was signup (103).
        if ((requestCode == 103 || requestCode == 107 || requestCode == 207)
                && resultCode == 1002) {
            //注册、重置密码、绑定手机成功后的处理
            passwordEncrypted = false;
            isSignupFlow = requestCode == 103;

            SPManager.putBoolean(this, "is_auto_login", true);
            startTask(TASK_LOAD_CARS, new Object[0]);
        }

        // When the sync screen returns 1003, the caller gets 1004, the next screen opens and
        // super.finish is called directly. This skips the guest-restore logic in the overridden
        // finish.
        if (requestCode == 104 && resultCode == 1003) {
            setResult(1004, new Intent());
            launchNextActivity();
            skipGuestRestore = true;
            refreshUserData();
            super.finish();
        }

        //清空密码输入框
        if (requestCode == 104 && resultCode == 1016) {
            // Result 1016 from the sync screen clears the password field.
            passwordEdit.setText("");
        }

        // Only request 11101 is forwarded to the QQ helper, and only when the helper exists.
        if (requestCode == 11101) {
            if (qqLoginHelper != null)
                qqLoginHelper.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void finish() {
        if (!TextUtils.isEmpty(UserManager.getUser().getAccountId()) && !skipGuestRestore) {
            UserManager.switchToGuestEnvironment(false);
            EventBusUtils.postEvent(new MyEvent("100009"), false);
        }

        if (!UserManager.isLogined()) {
            sendBroadcast(new Intent("com.drarinor.action_login_fail"));
        }

        launchNextActivity();
        super.finish();
    }

    /**
     * Asks UserManager to reload data and notify listeners that the user status changed.
     */
    private void refreshUserData() {
        UserManager.getDataAndNotifyAfterUserStatusChanged();
    }

    /**
     * Looks up the class by its full name; if it is not found, a toast asks for the full name
     * including the package, and nothing is opened.
     */
    private void launchNextActivity() {
        if (!TextUtils.isEmpty(nextActivityName)) {
            try {
                Class nextActivityClass = Class.forName(nextActivityName);
                if (null != nextActivityClass) {
                    Intent nextActivityIntent = new Intent(LoginActivity.this, nextActivityClass);
                    startActivity(nextActivityIntent);
                }
            } catch (ClassNotFoundException e1) {
                ToastUtils.showToast("页面传递出错，请提供页面全名称，含包名");
            }
        }
    }

    /**
     * The new list is cached before the sync screen opens, and that screen's result returns under
     * request 104.
     */
    private void startLoginInfoSync(List<Car> brandNumList) {
        Intent intent = new Intent(LoginActivity.this, LoginInfoSyncActivity.class);
        CarManager.cacheCarList(brandNumList, true);
        intent.putExtra("isSignup", isSignupFlow);
        startActivityForResult(intent, 104);
    }

    @Override
    protected Object runInBackground(int task, Object... args) throws NormalException {
        Object res = null;
        switch (task) {
            case TASK_LOGIN:
                // Hashing is applied only when passwordEncrypted is true.
                if (passwordEncrypted) {
                    res = UserNetManager.login((String) args[0], Md5Util.md5Hex((String) args[1]), "", UserNetManager.LoginType.LOGIN_WITH_PASSWORD);
                } else {
                    res = UserNetManager.login((String) args[0], (String) args[1], "", UserNetManager.LoginType.LOGIN_WITH_PASSWORD);
                }
                break;
            case TASK_LOAD_CARS:
                res = CarNetManager2.queryCarList(false);
                break;
            case TASK_GET_VERIFY_CODE:
                res = UserNetManager.sendVerifyCode(this, (String) args[0], UserNetManager.VerifyCodeType.LOGIN, null);
                break;
            case TASK_SIGNUP:
                // Phone and code go with an empty password, using whichever loginType the code
                // page set.
                res = UserNetManager.login((String) args[0], "", (String) args[1], loginType);
                break;
            default:
                res = super.runInBackground(task, args);
                break;

        }
        return res;
    }

    /**
     * Locks the request button and the phone field so the code sent stays tied to that number
     * while the countdown runs.
     */
    private void startVerifyCountdown() {
        genVerifyCodeButton.setEnabled(false);
        verifyCodeSent = true;
        phoneWithCodeEdit.setEnabled(false);
        countDownTimer.start();
    }

    /**
     * Set when a code is sent; onClick checks it to refuse a second request.
     */
    boolean verifyCodeSent = false;
    /**
     * 60000 ms total with a tick every 1000 ms, giving 60 one-second ticks.
     */
    private ActivityCountDownTimer countDownTimer = new LoginVerifyCodeTimer(this, this, 60000L, 1000L);

    @Override
    protected void onTaskResult(int task, Object[] args, Object res) throws NormalException {
        super.onTaskResult(task, args, res);
        switch (task) {
            case TASK_LOGIN:
                onLoginComplete();
                break;

            case TASK_LOAD_CARS:
                // A null car list is turned into a NormalException carrying a user-facing message;
                // otherwise the result is copied into a new list.
                if (null == res) {
                    throw new NormalException("车辆信息获取失败，请稍后重新登录");
                }

                List<Car> brandNumList = new ArrayList<Car>();
                brandNumList.addAll((List<Car>) res);

                if (isCarListChanged(brandNumList, CarManager.getCars())) {
                    //车辆列表有变化时进入信息同步页
                    startLoginInfoSync(brandNumList);
                } else {
                    resetCarsAndFinish(brandNumList);
                }
                break;

            case TASK_GET_VERIFY_CODE:
                // The countdown starts only when the send task returns true.
                if ((Boolean) res) {
                    startVerifyCountdown();
                }
                break;

            case TASK_SIGNUP:
                // An empty message means the code login succeeded; any other text is shown in a
                // dialog with a single confirm button.
                String message = (String) res;
                if (TextUtils.isEmpty(message)) {
                    onLoginComplete();
                } else {
                    AlertDialogHelper.showCustomDialog(this, null, message, null, "确定", null, new LoginDialogConfirmListener(this), false, false);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 登陆成功后的处理，跟登陆的来源无关
     */
    final void onLoginComplete() {
        if (UserManager.isLogined()) {
            userChanged = !TextUtils.isEmpty(accountIdBeforeLogin)
                    && !accountIdBeforeLogin.equals(UserManager.getUser().getAccountId());

            // The car reload's result goes through the TASK_LOAD_CARS branch of onTaskResult,
            // which either opens the sync screen or closes this one.
            startTask(TASK_LOAD_CARS, new Object[0]);

            Intent intent = new Intent("com.drarinor.action_login_success");
            // Limiting the broadcast to this package keeps the token from reaching other apps.
            intent.setPackage(getPackageName());
            intent.putExtra("token", UserManager.getToken());
            intent.putExtra("isChangedUser", userChanged);
            intent.putExtra("accountId", UserManager.getUser().getAccountId());
            sendBroadcast(intent);

            // Reopens the main screen only when the caller asked for it and the account really
            // changed.
            if (needHandleAfterUserChanged && userChanged) {
                //账号变更后重新打开主页
                Intent mainIntent = new Intent();
                mainIntent.setClass(this, MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(mainIntent);
            }
        } else {
            sendBroadcast(new Intent("com.drarinor.action_login_fail"));
        }
    }

    private boolean isCarListChanged(List<Car> brandNumList, List<Car> curBrandList) {
        return false;
    }

    @Override
    protected void onTaskError(int task, Object[] args, Exception ex) {
        super.onTaskError(task, args, ex);
        if (task == TASK_LOGIN) {
            phoneEdit.requestFocus();
            UserManager.setToken("");
        }
    }


    private void resetCarsAndFinish(List<Car> brandNumList) {
        // Stores the new cars, posts event "100018", refreshes user data and returns result 1004.
        // It then closes through super.finish with skipGuestRestore set, so the guest switch in
        // the overridden finish does not run.
        CarManager.resetCars(brandNumList);

        EventBusUtils.postEvent(new MyEvent("100018"), false);
        refreshUserData();
        setResult(1004, new Intent());
        launchNextActivity();

        skipGuestRestore = true;
        super.finish();
    }


}
