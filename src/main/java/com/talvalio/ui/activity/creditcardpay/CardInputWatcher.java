/*
 * Reformats card-entry fields as the user types. Card and ID numbers are regrouped through
 * StringUtils.groupEveryFour, and the expiry date is filtered month-first and given a slash after
 * two digits. The rewritten text replaces the Editable through replaceChangedPart only when it
 * differs from what was typed.
 */
package com.talvalio.ui.activity.creditcardpay;

import android.text.Editable;

import com.drarinor.applib.util.StringUtils;
import com.drarinor.applib.widget.EditTextCheckable;

import java.util.Locale;

/**
 * 卡信息录入框的输入监听器
 */

class CardInputWatcher extends EditTextCheckable.OnTextChangedListener {

    final AddCreditCardActivity activity;

    CardInputWatcher(AddCreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onAfterTextChanged(EditTextCheckable editText, Editable s) {
        String tag = s.toString();
        // Reformatting runs only when the inherited count is positive. Otherwise the text is left
        // exactly as it is.
        if (count > 0) {
            if (editText.getId() == activity.et_cardNo.getId() || editText.getId() == activity.et_idcardNo.getId()) {
                tag = StringUtils.groupEveryFour(tag);
            } else if (editText.getId() == activity.et_expiryDate.getId()) {
                String extracted = s + "";
                // Month checks run only when count is 1. A first digit other than 0 or 1 is
                // dropped, "00" is cleared, and after a leading 1 a second digit above 2 is cut
                // off, so "13" becomes "1".
                if (count == 1) {
                    if (extracted.length() == 1) {
                        if (!extracted.equals("0") && !extracted.equals("1")) {
                            extracted = "";
                        }
                    } else if (extracted.length() == 2) {
                        if (extracted.startsWith("0")) {
                            if (extracted.equals("00")) {
                                extracted = "";
                            }
                        } else if (extracted.startsWith("1")) {
                            if (!(extracted.endsWith("0") || extracted.endsWith("1")
                                    || extracted.endsWith("2"))) {
                                extracted = extracted.substring(0, 1);
                            }
                        }
                    }
                }
                extracted = StringUtils.extractDigits(extracted);
                // With two or more characters left, a slash follows the month: "12" becomes "12/",
                // and "1225" becomes "12/25".
                if (extracted.length() >= 2) {
                    extracted = extracted.substring(0, 2) + "/" + extracted.substring(2);
                }
                tag = extracted;
            } else if (editText.getId() == activity.et_idcardNo.getId()) {
                tag = tag.toUpperCase(Locale.getDefault());
            }
        }
        if (!tag.equals(s.toString())) {
            replaceChangedPart(s, tag);
        }
        return true;
    }
}
