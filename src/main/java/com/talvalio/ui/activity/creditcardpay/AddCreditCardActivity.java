/*
 * Collects credit card details for a pending order, checks them field by field, and hands them to
 * CreditCardVerifyCodeActivity for the SMS code step. onCreate first reads the required amount and
 * order id from the launching Intent. Views are looked up and listeners attached only when both
 * are present, and every later field access relies on that setup. Pressing next copies the inputs
 * into one reused CreditCard, validates them in screen order, stops at the first bad field, then
 * starts the verify screen for a result. Some result codes from that screen are passed on to this
 * activity's caller before it finishes.
 */
package com.talvalio.ui.activity.creditcardpay;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drarinor.applib.util.StringUtils;
import com.drarinor.applib.util.ToastUtils;
import com.drarinor.applib.widget.AlertDialog2;
import com.drarinor.applib.widget.EditTextCheckable;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.BaseActivity;
import com.talvalio.common.Constants;
import com.talvalio.common.manager.AlertDialogHelper;
import com.talvalio.common.manager.CardUtils;
import com.talvalio.model.CreditCard;
import com.talvalio.util.AppUtils2;

public class AddCreditCardActivity extends BaseActivity {

    EditTextCheckable et_cardNo;
    private EditTextCheckable et_cardOwner;
    EditTextCheckable et_idcardNo;
    EditTextCheckable et_expiryDate;
    private EditTextCheckable et_cvv2;
    private EditTextCheckable et_tel;
    /**
     * Receives focus right before the verify screen is started, which moves focus off whichever
     * input field held it.
     */
    private EditTextCheckable et;
    private CheckBox cb_agree;

    private TextView tv_payType;

    /**
     * Set from the Intent with -1 as the default, so a missing extra is rejected by
     * checkIntentExtras; zero passes the check.
     */
    private int amount;
    /**
     * Keeps its empty default only until checkIntentExtras finds an orderId extra; the launch is
     * abandoned when the extra is absent.
     */
    private String orderId = "";

    /**
     * Created on the first next press and then reused, so a retry overwrites the same object's
     * fields before it is put into the Intent.
     */
    private CreditCard creditCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getResources().getString(R.string.activity_add_credit_card);
        setPageInfo(this, title);
        setContentView(R.layout.activity_add_credit_card);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);

        // On a missing extra checkIntentExtras has already shown a toast and called finish(), so
        // views and listeners are set up only for a complete launch.
        if (checkIntentExtras()) {
            bindViews();
            bindListeners();
        }
    }

    /**
     * Returns true only when the amount is non-negative and an orderId extra exists, checked in
     * that order; for example, a missing amount gives -1, a toast and finish() without the order
     * id being looked at.
     */
    private boolean checkIntentExtras() {
        boolean flag = false;
        Intent data = getIntent();
        amount = data.getIntExtra(Constants.IntentExtraKeys.amountKey, -1);
        if (amount < 0) {
            ToastUtils.showToast("缺少必须入参：总支付金额");
            finish();
        } else {
            if (data.hasExtra("orderId")) {
                orderId = data.getStringExtra("orderId");
                flag = true;
            } else {
                ToastUtils.showToast("缺少必须入参：订单号");
                finish();
            }
        }

        return flag;
    }

    private void bindViews() {
        tv_payType = (TextView) findViewById(R.id.tv_payType);
        et = (EditTextCheckable) findViewById(R.id.et);
        et_cardNo = (EditTextCheckable) findViewById(R.id.et_card_no);
        et_cardOwner = (EditTextCheckable) findViewById(R.id.et_card_owner);
        et_idcardNo = (EditTextCheckable) findViewById(R.id.et_id_card_no);
        et_expiryDate = (EditTextCheckable) findViewById(R.id.et_expiry_date);
        et_cvv2 = (EditTextCheckable) findViewById(R.id.et_cvv2);
        et_tel = (EditTextCheckable) findViewById(R.id.et_tel);
        cb_agree = (CheckBox) findViewById(R.id.cb_agree);
    }

    private void bindListeners() {
        tv_payType.setText(R.string.bcmpay);

        // One watcher instance is shared by the card number, id number and expiry fields; the
        // owner, cvv2 and phone fields get no text listener.
        CardInputWatcher tw = new CardInputWatcher(this);
        et_cardNo.setOnTextChangedListener(tw);
        et_idcardNo.setOnTextChangedListener(tw);
        et_expiryDate.setOnTextChangedListener(tw);

        // Focus-change validation is attached to all six inputs, yet the next button checks every
        // field again on its own.
        FieldValidator fv = new FieldValidator(this);
        et_cardNo.setOnCheckableFocusChangeListener(fv);
        et_cardOwner.setOnCheckableFocusChangeListener(fv);
        et_idcardNo.setOnCheckableFocusChangeListener(fv);
        et_expiryDate.setOnCheckableFocusChangeListener(fv);
        et_cvv2.setOnCheckableFocusChangeListener(fv);
        et_tel.setOnCheckableFocusChangeListener(fv);
    }

    /**
     * Card and id numbers go through trimAndStripSpaces so embedded spaces are removed before the
     * digit and format checks; the other four fields are only trimmed.
     */
    private void collectCardInfo() {
        if (creditCard == null) {
            creditCard = new CreditCard();
        }

        creditCard
                .setCardNo(StringUtils.trimAndStripSpaces(et_cardNo.getText()));
        creditCard.setName(et_cardOwner.getText().toString().trim());
        creditCard.setIdCardNo(StringUtils.trimAndStripSpaces(et_idcardNo
                .getText()));
        creditCard.setExpiryDate(et_expiryDate.getText().toString().trim());
        creditCard.setCvv2(et_cvv2.getText().toString().trim());
        creditCard.setTel(et_tel.getText().toString().trim());
    }

    public void onClick(View v) {
        // Taps that AppUtils2.isFastClick flags are dropped before any branch runs.
        if (AppUtils2.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.ib_back:
                // Passing null is enough because handleBackKey ignores the event and always shows
                // the cancel confirmation.
                handleBackKey(null);
                break;
            case R.id.btn_next: // 下一步
                collectCardInfo();

                // 校验
                // 1、输入空 2、输入有误 3、未同意
                et_cardNo.setValid(AppUtils2.isSixteenDigits(creditCard
                        .getCardNo()));
                // Each field follows one pattern: set its validity from the collected value,
                // refresh its icon, and on failure show that field's message, focus it with the
                // cursor at the end and break. Later fields are then not checked, so the first
                // invalid field in screen order is the one reported.
                et_cardNo.refreshIcon();
                if (!et_cardNo.validateWithMessage(R.string.add_credit_card_err_tip_card_no)) {
                    et_cardNo.requestFocus();
                    et_cardNo.setSelection(et_cardNo.length());
                    break;
                }

                et_cardOwner.setValid(CardUtils.isValidNameLength(creditCard
                        .getName()));
                et_cardOwner.refreshIcon();
                if (!et_cardOwner
                        .validateWithMessage(R.string.add_credit_card_err_tip_card_owner)) {
                    et_cardOwner.requestFocus();
                    et_cardOwner.setSelection(et_cardOwner.length());
                    break;
                }

                et_idcardNo.setValid(AppUtils2.isFormatValid(creditCard
                        .getIdCardNo()));
                et_idcardNo.refreshIcon();
                if (!et_idcardNo
                        .validateWithMessage(R.string.add_credit_card_err_tip_id_card_no)) {
                    et_idcardNo.requestFocus();
                    et_idcardNo.setSelection(et_idcardNo.length());
                    break;
                }

                et_expiryDate.setValid(CardUtils.isValidExpiryDate(creditCard
                        .getExpiryDate()));
                et_expiryDate.refreshIcon();
                if (!et_expiryDate
                        .validateWithMessage(R.string.add_credit_card_err_tip_expiry_date)) {
                    et_expiryDate.requestFocus();
                    et_expiryDate.setSelection(et_expiryDate.length());
                    break;
                }

                et_cvv2.setValid(AppUtils2.isThreeDigits(creditCard.getCvv2()));
                et_cvv2.refreshIcon();
                if (!et_cvv2.validateWithMessage(R.string.add_credit_card_err_tip_cvv2)) {
                    et_cvv2.requestFocus();
                    et_cvv2.setSelection(et_cvv2.length());
                    break;
                }

                et_tel.setValid(AppUtils2.isMobileNumber(creditCard.getTel()));
                et_tel.refreshIcon();
                if (!et_tel.validateWithMessage(R.string.add_credit_card_err_tip_tel)) {
                    et_tel.requestFocus();
                    et_tel.setSelection(et_tel.length());
                    break;
                }

                // The agreement box is checked last, so its toast appears only once all six fields
                // are valid.
                if (!cb_agree.isChecked()) {
                    ToastUtils.showToast(R.string.add_credit_card_agreement_err);
                    break;
                }

                et.requestFocus();

                // The verify screen is opened in sign mode with the collected card, the amount and
                // the order id; its result comes back to onActivityResult under request code 210.
                Intent intent = new Intent(this, CreditCardVerifyCodeActivity.class);
                intent.setAction(CreditCardVerifyCodeActivity.ACTION_SIGN);
                intent.putExtra("creditCard", creditCard);
                intent.putExtra(Constants.IntentExtraKeys.amountKey, amount);
                intent.putExtra("orderId", orderId);
                startActivityForResult(intent, 210);

                break;
            case R.id.tv_agreement: // 协议
                CardUtils.openSignAgreement(this);
                break;
            case R.id.ib_cvv2_help: // 帮助--cvv2
                AlertDialogHelper.showImageHelp(this,
                        R.drawable.img_iv_add_credit_card_help_cvv2);
                break;
            case R.id.ib_expiry_date_help: // 帮助--有效期
                AlertDialogHelper.showImageHelp(this,
                        R.drawable.img_iv_add_credit_card_help_expiry_date);
                break;

        }
    }

    /**
     * Consumes every back press and shows a confirmation dialog instead; CloseClickListener
     * receives the user's choice.
     */
    @Override
    public boolean handleBackKey(KeyEvent event) {
        new AlertDialog2.AlertDialogBuilder(this)
                .setMessage((R.string.add_credit_card_cancel_confirm_msg))
                .setListener(new CloseClickListener(this)).create().show();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result codes 1020, 1019 and 1017 close this screen, and the same code is handed to
        // the caller; any other result, such as 1018, leaves the form open for editing.
        if (resultCode == 1020) {
            setResult(resultCode);
            finish();
        } else if ((resultCode == 1019) || (resultCode == 1017)) {
            setResult(resultCode);
            finish();
        }
    }

    /**
     * Fills the inherited pageTitle field, which is separate from the text shown in tv_title.
     */
    @Override
    public void initView() {
        pageTitle = MainApplication.getResString(R.string.cxy_event_page_add_credit_card);
    }
}
