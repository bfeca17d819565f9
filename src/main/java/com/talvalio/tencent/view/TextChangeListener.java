/*
 * Serves as the text-change handler for both inputs. For non-empty text it marks the phone input
 * by AppUtils2.isMobileNumber or the code input by isCodeLengthValid, picked by view id. It then
 * always refreshes the next button.
 */
package com.talvalio.tencent.view;

import android.text.TextUtils;

import com.drarinor.applib.widget.EditTextCheckable;
import com.talvalio.R;
import com.talvalio.util.AppUtils2;

class TextChangeListener extends EditTextCheckable.OnTextChangedListener {

    final BindPhoneActivity activity;

    TextChangeListener(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTextChanged(EditTextCheckable v, String text) {
        switch (v.getId()) {
            case R.id.et_phone:
                if (!TextUtils.isEmpty(text)) {
                    activity.phoneInput.setValid(AppUtils2.isMobileNumber(activity.phoneInput.getText().toString()));
                }
                break;
            case R.id.et_verify_code:
                if (!TextUtils.isEmpty(text)) {
                    activity.verifyCodeInput.setValid(AppUtils2.isCodeLengthValid(activity.verifyCodeInput.getText().toString()));
                    activity.verifyCodeInput.setValid(AppUtils2.isCodeLengthValid(activity.verifyCodeInput.getText().toString()));
                }
                break;
        }
        // This also runs for empty text, so clearing an input disables next through the length
        // checks in updateNextButton.
        activity.updateNextButton();
        return true;
    }
}
