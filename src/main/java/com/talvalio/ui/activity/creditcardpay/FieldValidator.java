/*
 * Checks each card-entry field when it loses focus, choosing the rule by view id. Card number,
 * owner name, ID number, expiry date, CVV2 and phone each have their own check, and the outcome is
 * shown through setValid.
 */
package com.talvalio.ui.activity.creditcardpay;

import com.drarinor.applib.widget.EditTextCheckable;
import com.talvalio.R;
import com.talvalio.common.manager.CardUtils;
import com.talvalio.util.AppUtils2;

/**
 * 录卡区域各字段的校验器
 */

class FieldValidator extends EditTextCheckable.OnCheckableFocusChangeListener {

    final AddCreditCardActivity activity;

    FieldValidator(AddCreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusLost(EditTextCheckable view, boolean hasFocus) {
        // A field that is empty, or that has just gained focus, is never marked. The check
        // therefore runs only when the user leaves a field that holds text.
        if (view.length() > 0 && !hasFocus) {
            String text = view.getText().toString();
            int id = view.getId();
            switch (id) {
                case R.id.et_card_no:
                    view.setValid(AppUtils2.isSixteenDigits(text));
                    break;

                case R.id.et_card_owner:
                    view.setValid(CardUtils.isValidNameLength(text));
                    break;

                case R.id.et_id_card_no:
                    view.setValid(AppUtils2.isFormatValid(text));
                    break;

                case R.id.et_expiry_date:
                    view.setValid(CardUtils.isValidExpiryDate(text));
                    break;

                case R.id.et_cvv2:
                    view.setValid(AppUtils2.isThreeDigits(text));
                    break;

                case R.id.et_tel:
                    view.setValid(AppUtils2.isMobileNumber(text));
                    break;

                // Other ids keep whatever validity they already had.
                default:
                    break;
            }
        }
    }
}
