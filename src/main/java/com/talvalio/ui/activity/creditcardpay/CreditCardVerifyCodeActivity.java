/*
 * Runs the SMS code step of a credit card payment: it requests a code on opening, takes the user's
 * code, submits the payment and reacts to success, failure or timeout. Network calls go through
 * the inherited runInBackground, onTaskResult and onTaskError cycle, keyed by the REQUEST_ ids.
 * Every screen change goes through updateStatus, and the recorded ProcessStatus decides what the
 * commit button and back key do. The send-code reply stores invoiceNo, verifyCodeIndex and
 * codeSent, which the commit needs, so a payment is submitted only after a successful send.
 */
package com.talvalio.ui.activity.creditcardpay;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drarinor.applib.global.NormalException;
import com.drarinor.applib.util.AppInfoUtils;
import com.drarinor.applib.util.StringUtils;
import com.drarinor.applib.util.ToastUtils;
import com.drarinor.applib.widget.AlertDialog2;
import com.drarinor.applib.widget.EditTextCheckable;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.test.AsyncTaskHost;
import com.talvalio.common.Constants;
import com.talvalio.common.manager.CardUtils;
import com.talvalio.common.task.ActivityCountDownTimer;
import com.talvalio.http.network.BocomNetManager;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.CreditCard;
import com.talvalio.util.AppUtils2;

import java.util.Map;

/**
 * 短信验证码流程： <br/>
 * 交易成功/失败：输入框、提交按钮 状态切换、文字提示
 *
 */
public class CreditCardVerifyCodeActivity extends AsyncTaskHost {
    /**
     * With ACTION_SIGN the send-code request uses the sign call and the returned cardId is stored
     * on the card; parseIntent compares only against ACTION_SIGN, so any other action runs the pay
     * calls.
     */
    public static final String ACTION_SIGN = "actionForSign";
    public static final String ACTION_PAY = "actionForPay";
    /**
     * Request ids passed to startCancellableTask and switched on in runInBackground, onTaskResult
     * and onTaskError.
     */
    private static final int REQUEST_SEND_CODE = 0x0A;
    private static final int REQUEST_COMMIT_PAY = 0x0B;
    private static final int REQUEST_QUERY_PAY = 0x0C;
    private static final int REQUEST_QUERY_VERIFY = 0x0D;
    Button genCodeButton;
    Button commitButton;
    private TextView amountText;
    private TextView tipText;
    private EditTextCheckable verifyCodeInput;
    /**
     * Given focus at the start of every click, so the code field loses focus before the tap is
     * handled.
     */
    private EditTextCheckable focusSink;
    private Instrumentation instrumentation;
    private ActivityCountDownTimer verifyCodeTimer;

    private ActivityCountDownTimer commitTimeOutTimer;
    ActivityCountDownTimer reWaitTimer;
    /**
     * Overwritten in parseIntent from the Intent action, so the default only holds until then.
     */
    private boolean isSignAction = true;

    private CreditCard creditCard;
    private int amount;
    private String orderId;
    /**
     * invoiceNo and verifyCodeIndex are copied from the send-code reply and passed back with the
     * commit; they keep their empty defaults until a reply with data arrives.
     */
    private String invoiceNo = "";
    private String verifyCodeIndex = "";
    /**
     * Set true only when the send-code reply has a non-empty data map, and reset to false on an
     * empty reply or a send error; onClick refuses to commit while it is false.
     */
    private boolean codeSent = false;
    private ProcessStatus status = ProcessStatus.WAITTING_CODE;

    /**
     * Created while the activity is constructed on the main thread, so the delayed finish
     * runnables also run there.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getResources().getString(R.string.activity_credit_card_verify_code);
        setPageInfo(this, title);
        setContentView(R.layout.activity_credit_card_verify_code);
        
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);

        // Turns off the inherited progress flags; this screen opens its own blocking message
        // dialogs through showMessageDialog.
        showProgress = false;
        cancelableProgress = false;

        if (parseIntent()) {
            bindViews();
            setupViews();
        }
    }

    /**
     * Toasts and finishes when the card, a non-negative amount or the order id is missing, checked
     * in that order; for example, a card with amount -1 stops at the amount check.
     */
    private boolean parseIntent() {
        Intent data = getIntent();

        isSignAction = ACTION_SIGN.equals(data.getAction());

        if (data.hasExtra("creditCard")) {
            creditCard = (CreditCard) data.getSerializableExtra("creditCard");

            amount = data.getIntExtra(Constants.IntentExtraKeys.amountKey, -1);
            if (amount < 0) {
                ToastUtils.showToast("缺少必须入参：总支付金额");
                finish();
                return false;
            }
            if (data.hasExtra("orderId")) {
                orderId = data.getStringExtra("orderId");
            } else {
                ToastUtils.showToast("缺少必须入参：订单号");
                finish();
                return false;
            }
        } else {
            ToastUtils.showToast("缺少必须入参：信用卡信息");
            finish();
            return false;
        }

        return true;
    }

    private void bindViews() {
        amountText = (TextView) findViewById(R.id.tv_amount);
        tipText = (TextView) findViewById(R.id.tv_verify_tip);
        verifyCodeInput = (EditTextCheckable) findViewById(R.id.et_verify_code);
        focusSink = (EditTextCheckable) findViewById(R.id.et);
        genCodeButton = (Button) findViewById(R.id.btn_gen_vertify_code);
        commitButton = (Button) findViewById(R.id.btn_commit);
    }

    private void setupViews() {
        // The amount is treated as fen and converted for display by formatFenToYuan, and the phone
        // number is shown with its middle characters masked.
        amountText.setText(getString(R.string.credit_card_verify_code_amount, StringUtils.formatFenToYuan(amount)));
        tipText.setText(getString(R.string.credit_card_verify_code_page_tip, StringUtils.maskMiddleChars(creditCard.getTel())));

        verifyCodeInput.setOnTextChangedListener(new ConfirmButtonEnabler(this));
        verifyCodeInput.setOnCheckableFocusChangeListener(new VerifyCodeValidator(this));

        // The commit button starts disabled, and a code is requested at once without a tap.
        updateStatus(ProcessStatus.WAITTING_CODE);

        requestVerifyCode();
    }

    private void requestVerifyCode() {
        // No arguments are needed for the send; the non-cancelable dialog opened next is closed by
        // dismissProgressDialog in onTaskResult or onTaskError for this request.
        startCancellableTask(true, REQUEST_SEND_CODE, new Object[0]);
        showMessageDialog("发送验证码，请稍后…", false);
    }

    /**
     * Disables resend first; the timer is created once and restarted on each later send.
     */
    private void startVerifyCountDown() {
        genCodeButton.setEnabled(false);

        if (verifyCodeTimer == null) {
            verifyCodeTimer = createCountDown(CountDownType.VERIFY_CODE);
        }
        verifyCodeTimer.start();
    }

    /**
     * VERIFY_CODE counts 60000 ms and every other type counts 40000 ms, both ticking every 1000
     * ms, so a timeout wait gives 40 ticks.
     */
    ActivityCountDownTimer createCountDown(CountDownType type) {
        int timeInMillis = (type == CountDownType.VERIFY_CODE) ? 60000 : 40000;

        return new VerifyCountDownTimer(this, this, timeInMillis, 1000L, type);
    }

    /**
     * Applies the buttons and input state for the target and then records it in status, even for
     * states whose case changes nothing else.
     */
    void updateStatus(ProcessStatus targetStatus) {
        switch (targetStatus) {
            case WAITTING_CODE:
                commitButton.setEnabled(false);
                commitButton.setText(R.string.status_pay);
                break;
            // Cancels the resend count-down and restores the resend label before locking the input
            // and showing the commit dialog.
            case COMMITING:
                if (verifyCodeTimer != null) {
                    verifyCodeTimer.cancel();
                }

                verifyCodeInput.setEnabled(false);
                genCodeButton.setText(getString(R.string.gen_vertify_code));
                genCodeButton.setEnabled(false);

                showMessageDialog(getString(R.string.status_commiting), false);

                commitButton.setText(R.string.status_commiting);
                commitButton.setEnabled(false);
                break;
            case COMMIT_SUCCESS:
                dismissProgressDialog();
                if (commitTimeOutTimer != null) {
                    commitTimeOutTimer.cancel();
                }
                if (reWaitTimer != null) {
                    reWaitTimer.cancel();
                }

                verifyCodeInput.setEnabled(false);
                commitButton.setEnabled(true);
                commitButton.setText(R.string.status_pay_success);
                break;
            case COMMIT_FAILED:
                dismissProgressDialog();
                if (commitTimeOutTimer != null) {
                    commitTimeOutTimer.cancel();
                }
                if (reWaitTimer != null) {
                    reWaitTimer.cancel();
                }

                verifyCodeInput.setEnabled(true);
                genCodeButton.setEnabled(true);
                commitButton.setEnabled(true);
                commitButton.setText(R.string.status_re_pay);
                break;
            // Both waiting states look the same; the "40" in the label matches the 40000 ms that
            // createCountDown gives to timers other than VERIFY_CODE.
            case COMMIT_TIME_OUT:
            case RE_WAITTING:
                dismissProgressDialog();
                verifyCodeInput.setEnabled(false);
                commitButton.setEnabled(false);
                commitButton.setText(getString(R.string.status_pay_time_out, "40"));
                break;
            case TRADE_CANCELING:
                if (commitTimeOutTimer != null) {
                    commitTimeOutTimer.cancel();
                }
                if (reWaitTimer != null) {
                    reWaitTimer.cancel();
                }

                verifyCodeInput.setEnabled(false);
                commitButton.setEnabled(false);
                commitButton.setText(R.string.status_trade_cancel);
                break;
        }
        status = targetStatus;
    }

    public void onClick(View v) {
        focusSink.requestFocus();
        if (AppUtils2.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.ib_back:
                if (instrumentation == null) {
                    instrumentation = new Instrumentation();
                }
                AppInfoUtils.sendKeyEvent(instrumentation, KeyEvent.KEYCODE_BACK);
                break;
            case R.id.btn_gen_vertify_code:
                requestVerifyCode();
                break;
            case R.id.btn_commit:
                // Commit proceeds only from WAITTING_CODE or COMMIT_FAILED; in any other state the
                // tap is ignored even if the button is enabled, for example after COMMIT_SUCCESS.
                if (status != ProcessStatus.WAITTING_CODE && status != ProcessStatus.COMMIT_FAILED) {
                    break;
                }

                AppInfoUtils.hideSoftInput(this);

                String vc = verifyCodeInput.getText().toString().trim();
                verifyCodeInput.setValid(CardUtils.isValidVerifyCode(vc));
                verifyCodeInput.refreshIcon();

                if (!verifyCodeInput.validate()) {
                    ToastUtils.showToast(R.string.credit_card_verify_code_tip);
                    break;
                }

                // A well-formed code is still refused until a send has succeeded, because the
                // commit needs invoiceNo and verifyCodeIndex from that reply.
                if (!codeSent) {
                    ToastUtils.showToast(R.string.credit_card_verify_code_reget_tip);
                } else {
                    updateStatus(ProcessStatus.COMMITING);
                    startCancellableTask(true, REQUEST_COMMIT_PAY, new Object[]{vc});
                }
                break;
        }
    }

    /**
     * 交易成功，延时2秒后继续处理
     */
    private void onCommitSuccess() {
        updateStatus(ProcessStatus.COMMIT_SUCCESS);

        // The two-second delay keeps the success label on screen before FinishWithResultRunnable
        // runs.
        handler.postDelayed(new FinishWithResultRunnable(this), 2000L);
    }

    /**
     * 设置按钮等状态，显示错误信息提示
     *
     * @param msg 错误信息
     */
    private void onCommitFailed(String msg) {
        ToastUtils.showToast(msg);
        updateStatus(ProcessStatus.COMMIT_FAILED);
    }

    void showTimeOutDialog(boolean isCountDownFinish) {
        // The dialog cannot be closed by back or an outside touch, so the user must pick re-wait
        // or cancel; isCountDownFinish is handed to ResendClickListener.
        AlertDialog2 tipDialog = new AlertDialog2.AlertDialogBuilder(this)
                .setMessage(R.string.trade_time_out_finish_msg).setConfirmText(R.string.re_wait)
                .setCancelText(R.string.trade_cancel)
                .setListener(new ResendClickListener(this, isCountDownFinish))
                .create();
        tipDialog.setCancelable(false);
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.show();
    }

    @Override
    public boolean handleBackKey(KeyEvent event) {
        // During a timeout wait back reopens the choice dialog, and in WAITTING_CODE or
        // COMMIT_FAILED it returns 1018 and finishes. In COMMITING, COMMIT_SUCCESS and
        // TRADE_CANCELING the press is consumed with no effect.
        if (status == ProcessStatus.COMMIT_TIME_OUT
                || status == ProcessStatus.RE_WAITTING) {
            showTimeOutDialog(true);
        } else if (status == ProcessStatus.WAITTING_CODE
                || status == ProcessStatus.COMMIT_FAILED) {
            setResult(1018);
            finish();
        }

        return true;
    }

    @Override
    protected Object runInBackground(int requestId, Object[] args) throws NormalException {
        Object result;
        switch (requestId) {
            case REQUEST_SEND_CODE:
                if (isSignAction) {
                    result = BocomNetManager.getSignCodeForPay(creditCard, amount, orderId);
                } else {
                    result = BocomNetManager.getPayCode(creditCard, amount, orderId);
                }
                break;
            case REQUEST_COMMIT_PAY:
                // The code typed by the user arrives as args[0], next to the invoiceNo and
                // verifyCodeIndex saved from the send-code reply.
                result = BocomNetManager.payOrder(creditCard, amount, orderId, (String) args[0], invoiceNo, verifyCodeIndex, isSignAction);
                break;
            case REQUEST_QUERY_PAY:
                result = BocomNetManager.cancelTransaction(orderId);
                break;
            case REQUEST_QUERY_VERIFY:
                result = BocomNetManager.queryTransaction(orderId);
                break;
            default:
                result = super.runInBackground(requestId, args);
        }
        return result;
    }

    @Override
    protected void onTaskResult(int requestId, Object[] args, Object result) throws NormalException {
        BaseResponse response;
        switch (requestId) {
            case REQUEST_SEND_CODE:
                dismissProgressDialog();
                // The count-down starts before the reply is inspected, so resend is locked for 60
                // s even when the reply carries no data.
                startVerifyCountDown();
                response = (BaseResponse) result;
                Map<String, Object> mapData = response.getData();
                if (mapData == null || mapData.size() <= 0) {
                    codeSent = false;
                    break;
                } else {
                    ToastUtils.showToast(R.string.verify_code_send_success);

                    invoiceNo = StringUtils.toSafeString(mapData.get("invioceNo"));
                    verifyCodeIndex = StringUtils.toSafeString(mapData.get("verifyCodeIndex"));
                    codeSent = true;
                    if (isSignAction) {
                        // Only the sign flow stores the returned cardId onto the card.
                        creditCard.setCardId(StringUtils.toSafeString(mapData.get("cardId")));
                    }
                }
                break;
            case REQUEST_COMMIT_PAY:
            case REQUEST_QUERY_VERIFY:
                // Commit and query both return a Boolean here; only true moves on to success, and
                // false changes nothing in this method.
                boolean success = (Boolean) result;
                if (success) {
                    onCommitSuccess();
                }
                break;
            default:
                super.onTaskResult(requestId, args, result);
        }
    }

    @Override
    protected void onTaskError(int requestId, Object[] args, Exception err) {
        // Error code 4001 from any request ends the flow: failed state, a toast with the message,
        // result 1020 for the caller, and FinishIfRunningRunnable one second later.
        if(err instanceof NormalException
           && "4001".equals(((NormalException)err).getErrCode())){
            updateStatus(ProcessStatus.COMMIT_FAILED);
            ToastUtils.showToast(err.getMessage());

            setResult(1020);

            if(!isFinishing()){
                handler.postDelayed(new FinishIfRunningRunnable(this), 1000L);
            }
        }else {
            switch (requestId) {
                case REQUEST_SEND_CODE:
                    dismissProgressDialog();

                    // Reset so a later commit is refused until a new send succeeds.
                    codeSent = false;

                    super.onTaskError(requestId, args, err);
                    break;
                case REQUEST_COMMIT_PAY:
                    if (err instanceof NormalException) {
                        // Code 4002 on commit enters COMMIT_TIME_OUT and starts the 40 s timer
                        // instead of counting as a failure.
                        if ("4002".equals(((NormalException) err).getErrCode())) {
                            ToastUtils.showToast(err.getMessage());
                            updateStatus(ProcessStatus.COMMIT_TIME_OUT);

                            if (commitTimeOutTimer == null) {
                                commitTimeOutTimer = createCountDown(CountDownType.COMMIT_TIME_OUT);
                            }
                            commitTimeOutTimer.start();
                        } else {
                            onCommitFailed(err.getMessage());
                        }
                    } else {
                        super.onTaskError(requestId, args, err);
                    }
                    break;
                case REQUEST_QUERY_VERIFY:
                    if (err instanceof NormalException) {
                        if ("4002".equals(((NormalException) err).getErrCode())) {
                            // Code 4002 on a query starts the same query again while the activity
                            // is active and not finishing.
                            if (active && !isFinishing()) {
                                startCancellableTask(true, REQUEST_QUERY_VERIFY, new Object[0]);
                            }
                        } else {
                            onCommitFailed(err.getMessage());
                        }
                    } else {
                        onCommitFailed(err.getMessage());
                    }
                    break;

            }
        }
    }


    @Override
    public void initView() {
        pageTitle = MainApplication.getResString(R.string.cxy_event_page_credit_pay_and_verify);
    }

    /**
     * States are set only through updateStatus, and onClick and handleBackKey branch on the
     * current one.
     */
    enum ProcessStatus {
        WAITTING_CODE,
        COMMITING,
        COMMIT_SUCCESS,
        COMMIT_FAILED,
        COMMIT_TIME_OUT,
        RE_WAITTING,
        TRADE_CANCELING
    }

    /**
     * createCountDown checks only for VERIFY_CODE; the other two types both get the shorter 40000
     * ms length.
     */
    enum CountDownType {
        VERIFY_CODE, COMMIT_TIME_OUT, COMMIT_RE_WAIT
    }
}
