/*
 * Runs the two-step screen where a user signed in through a third-party account (the QQOrWeUser
 * read from the "USER_INFO" extra) enters a phone number, requests a verification code, then
 * enters the code to bind the phone. pageType holds the current step: updatePage swaps the two
 * layouts with slide animations, and updateNextButton, called by TextChangeListener after each
 * edit, enables the next button by input length. The presenter does the requests and reports back
 * through the BindPhoneView methods. onVerifyCodeSent moves to the code step and starts the
 * 60-second resend countdown, onRequestFailed re-enables next, and onBindSuccess sets result 1002
 * and finishes. The back button and back key go from the code step back to the phone step, and
 * otherwise close the screen.
 */
package com.talvalio.tencent.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarinor.applib.helper.ProgressDialogs;
import com.drarinor.applib.widget.EditTextCheckable;
import com.drarinor.applib.widget.RoundImageView;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.BaseActivity;
import com.talvalio.common.manager.AlertDialogHelper;
import com.talvalio.common.task.ActivityCountDownTimer;
import com.talvalio.model.User;
import com.talvalio.tencent.contract.BindPhoneView;
import com.talvalio.tencent.presenter.BindPhonePresenter;
import com.talvalio.tencent.model.QQOrWeUser;

import net.tsz.afinal.FinalBitmap;

/**
 * 第三方登录用户绑定手机号的界面
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener, BindPhoneView {

    /**
     * Same object as this; used as the Context when updatePage loads its animations.
     */
    private BindPhoneActivity activity;
    private View phoneLayout;
    /**
     * Package-private so the listener classes in this package can read and validate it.
     */
    EditTextCheckable phoneInput;
    private View verifyLayout;
    public EditTextCheckable verifyCodeInput;
    private Button nextButton;
    /**
     * VerifyCountdown rewrites its label on every tick and re-enables it when the countdown ends.
     */
    public Button sendCodeButton;
    private TextView titleView;
    private View sendMsgHint;
    /**
     * Which of the two steps is on screen; onCreate sets it to the phone step before the first
     * updatePage.
     */
    private CurrentPageType pageType;
    /**
     * Filled from the intent extras in loadHeadImage; later supplies the auth type for sending
     * codes and the user for binding.
     */
    private QQOrWeUser qqUser;
    ImageView headImage;
    /**
     * Read by PhotoLoadTask, and paused and resumed along with this activity.
     */
    FinalBitmap imageLoader;
    /**
     * Built at field initialisation with this activity as its view, so results arrive in the
     * BindPhoneView callbacks below.
     */
    BindPhonePresenter presenter = new BindPhonePresenter(this);
    /**
     * Set true when the countdown starts and false when VerifyCountdown finishes.
     */
    boolean codeSending = false;

    /**
     * 验证码倒计时对象
     */
    private ActivityCountDownTimer countdownTimer = new VerifyCountdown(this, this, 60 * 1000, 1000);
    /**
     * Kept so the failure and code-sent callbacks can dismiss it.
     */
    ProgressDialog requestProgressDialog;


    @Override
    public void showProgress(String title, String tip) {
        // Stores the dialog so the failure and code-sent callbacks can dismiss it.
        requestProgressDialog = ProgressDialogs.showProgressDialog(this, false);
    }

    @Override
    public void onRequestFailed(String error) {
        // The dialog can be null if showProgress never ran, or already gone, so both cases are
        // checked before dismissing.
        if (requestProgressDialog != null && requestProgressDialog.isShowing()) {
            requestProgressDialog.dismiss();
        }
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        // onClick disabled next before sending the code; enabling it again here lets the user
        // retry.
        nextButton.setEnabled(true);
    }

    @Override
    public void onVerifyCodeSent() {
        // Starts the countdown, which disables the send button and shows the hint, then switches
        // to the code step before dropping the progress dialog.
        startCountdown();
        pageType = CurrentPageType.LOGIN_INPUT_VERIFY;
        updatePage();
        if (requestProgressDialog != null && requestProgressDialog.isShowing()) {
            requestProgressDialog.dismiss();
        }
    }

    @Override
    public void onBindSuccess(final User user, String alertMessage) {
        // The result is set first so the caller receives 1002 both when finishing at once and when
        // finishing later from the dialog.
        setResult(1002);
        // An empty message finishes immediately; otherwise a one-button dialog is shown, and
        // DialogDismissListener finishes the activity when it is tapped.
        if (TextUtils.isEmpty(alertMessage)) {
            finish();
        } else {
            AlertDialogHelper.showCustomDialog(this, null, alertMessage, null, "确定", null, new DialogDismissListener(this), false, false);
        }
    }

    @Override
    public void showToast(String telephone) {
        Toast.makeText(this, telephone, Toast.LENGTH_SHORT).show();
    }


    /**
     * 绑定手机界面的页面状态
     */
    enum CurrentPageType {
        /**
         * The phone-number entry step and the verification-code entry step.
         */
        LOGIN_INPUT_BIND_PHONE, LOGIN_INPUT_VERIFY
    }

    /**
     * A single instance serves both inputs; it tells them apart by view id.
     */
    EditTextCheckable.OnTextChangedListener textChangeListener = new TextChangeListener(this);

    /**
     * 生命周期方法，获取初始化数据，并显示数据
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.activity_bind_phone);
        activity = this;

        // 初始化界面状态
        pageType = CurrentPageType.LOGIN_INPUT_BIND_PHONE;
        // initViews must run before updatePage and loadHeadImage, because both use the views it
        // binds.
        initViews();
        updatePage();
        loadHeadImage();
    }

    private void loadHeadImage() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Requires the launching intent to carry extras with a QQOrWeUser under "USER_INFO" that
        // has a non-null head URL; otherwise this and the next line throw.
        qqUser = (QQOrWeUser) bundle.getSerializable("USER_INFO");
        String headUrl = qqUser.getHeadUrl().trim();
        // Posting queues the load on the UI thread so that it runs after the view is set up.
        headImage.post(new PhotoLoadTask(this, headUrl));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the reference is dropped here; the dialog is not dismissed.
        if (requestProgressDialog != null) {
            requestProgressDialog = null;
        }
    }

    private void startCountdown() {
        // The send button stays disabled until VerifyCountdown's finish callback enables it again.
        sendCodeButton.setEnabled(false);
        codeSending = true;
        sendMsgHint.setVisibility(View.VISIBLE);
        countdownTimer.start();
    }

    /**
     * Binds the views and registers this activity for clicks on back, next and send-code.
     * focusChangeListener is declared at the end of the class, but field initialisers run before
     * onCreate, so it is already set here.
     */
    private void initViews() {
        View yetBackButton = findViewById(R.id.ib_back);
        yetBackButton.setOnClickListener(this);
        nextButton = (Button) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(MainApplication.getResString(R.string.phone_verify));
        phoneLayout = findViewById(R.id.ll_input_phone);
        verifyLayout = findViewById(R.id.ll_input_verify);
        phoneInput = (EditTextCheckable) findViewById(R.id.et_phone);
        verifyCodeInput = (EditTextCheckable) findViewById(R.id.et_verify_code);
        phoneInput.setOnTextChangedListener(textChangeListener);
        verifyCodeInput.setOnTextChangedListener(textChangeListener);
        phoneInput.setOnFocusChangeListener(focusChangeListener);
        verifyCodeInput.setOnFocusChangeListener(focusChangeListener);
        sendCodeButton = (Button) findViewById(R.id.btn_gen_vertify_code);
        sendCodeButton.setOnClickListener(this);
        sendMsgHint = findViewById(R.id.tv_send_msg_hint);
        headImage = (RoundImageView) findViewById(R.id.iv_head);

        // Initial state: the hint stays hidden until a code is sent, and next stays off until the
        // phone input reaches 11 characters.
        sendMsgHint.setVisibility(View.GONE);
        nextButton.setEnabled(false);
        imageLoader = MainApplication.getFinalBitmap();
    }

    /**
     * 更新界面,根据不同的界面状态对界面进行改变
     */
    private void updatePage() {
        // The four animations are loaded again on every call and attached to whichever layout is
        // appearing or disappearing.
        Animation disappearToRight = AnimationUtils.loadAnimation(activity,
                R.anim.disappear_right);// 向右消失
        Animation disappearToLeft = AnimationUtils.loadAnimation(activity,
                R.anim.disappear_left);// 向左消失
        Animation appearFromRight = AnimationUtils.loadAnimation(activity,
                R.anim.appear_right);// 从右渐现
        Animation appearFromLeft = AnimationUtils.loadAnimation(activity,
                R.anim.appear_left);// 从左渐现

        if (pageType == CurrentPageType.LOGIN_INPUT_BIND_PHONE) {
            verifyLayout.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.VISIBLE);
            verifyLayout.setAnimation(disappearToRight);
            phoneLayout.setAnimation(appearFromLeft);
            nextButton.setText(MainApplication.getResString(R.string.activity_bind_phone_next));
            // Empty input gets focus and a disabled next button, and exactly 11 characters enables
            // it. Other lengths, for example 7, leave next as it was, since updateNextButton
            // handles it while typing.
            if (TextUtils.isEmpty(phoneInput.getText())) {
                phoneInput.requestFocus();
                nextButton.setEnabled(false);
            } else if (phoneInput.length() == 11) {
                nextButton.setEnabled(true);
            }
        } else if (pageType == CurrentPageType.LOGIN_INPUT_VERIFY) {
            verifyLayout.setVisibility(View.VISIBLE);
            phoneLayout.setVisibility(View.GONE);
            phoneLayout.setAnimation(disappearToLeft);
            verifyLayout.setAnimation(appearFromRight);
            nextButton.setText(MainApplication.getResString(R.string.activity_bind_phone_complete));
            if (TextUtils.isEmpty(verifyCodeInput.getText().toString())) {
                verifyCodeInput.requestFocus();
            }
        }
    }

    /**
     * Checks length only and ignores the validity marks. The phone step needs 11 characters; the
     * code step needs 6, so a 5-character code such as "12345" keeps next disabled.
     */
    final void updateNextButton() {
        if (pageType == CurrentPageType.LOGIN_INPUT_BIND_PHONE) {
            if (phoneInput.length() == 11) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        } else {
            if (verifyCodeInput.length() == 6) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        }
    }

    @Override
    public void initView() {
        // Fills the pageTitle field inherited from BaseActivity.
        pageTitle = MainApplication.getResString(R.string.cxy_event_page_register_bind_cellphone);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the image loader's paused state in step with this activity.
        imageLoader.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        imageLoader.onPause();
    }

    /**
     * 重写控件点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                // On the code step, back returns to the phone step and keeps the entered number.
                // On the phone step it closes the screen, and the isFinishing check keeps finish
                // from being called twice.
                if (pageType == CurrentPageType.LOGIN_INPUT_VERIFY) {
                    pageType = CurrentPageType.LOGIN_INPUT_BIND_PHONE;
                    updatePage();
                } else {
                    if (!isFinishing()) {
                        finish();
                    }
                }
                break;
            case R.id.btn_next:
                if (pageType == CurrentPageType.LOGIN_INPUT_VERIFY) {
                    // Code step: sends the user, the phone text and the code text to the presenter
                    // to bind.
                    presenter.bindPhone(qqUser, phoneInput.getText().toString(), verifyCodeInput.getText().toString());
                } else {
                    // Phone step: next is disabled so repeated taps send no extra codes until a
                    // callback changes it, and the hint stays hidden until startCountdown shows it
                    // again.
                    nextButton.setEnabled(false);
                    sendMsgHint.setVisibility(View.GONE);
                    presenter.sendVerifyCode(phoneInput.getText().toString(), qqUser.getAuthType());
                }
                break;
            case R.id.btn_gen_vertify_code:
                // Resend: next and the hint are left alone, and while the countdown runs this
                // button is disabled.
                presenter.sendVerifyCode(phoneInput.getText().toString(), qqUser.getAuthType());
                break;

        }
    }

    @Override
    public boolean handleBackKey(KeyEvent event) {
        handleBack();
        // Returning true means the key is always consumed here; on the code step handleBack
        // returns to the phone step instead of closing.
        return true; // event consumed
    }

    private void handleBack() {
        // Same step-back rule as the ib_back case, but without the isFinishing check.
        if (pageType == CurrentPageType.LOGIN_INPUT_VERIFY) {
            pageType = CurrentPageType.LOGIN_INPUT_BIND_PHONE;
            updatePage();
        } else if (pageType == CurrentPageType.LOGIN_INPUT_BIND_PHONE) {
            finish();
        }
    }


    /**
     * 输入框焦点监听器
     */
    View.OnFocusChangeListener focusChangeListener = new FocusChangeListener(this);

}
