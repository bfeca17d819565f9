/*
 * Validates an input when it loses focus with non-empty text, picking the AppUtils2 check by view
 * id and marking the input valid or invalid. It then hands every focus change back to the
 * EditTextCheckable's own onFocusChange.
 */
package com.talvalio.tencent.view;

import android.view.View;

import com.drarinor.applib.widget.EditTextCheckable;
import com.talvalio.R;
import com.talvalio.util.AppUtils2;

/**
 * 输入框焦点监听器
 */
class FocusChangeListener implements View.OnFocusChangeListener {

    final BindPhoneActivity activity;

    FocusChangeListener(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v instanceof EditTextCheckable) {
            EditTextCheckable et = (EditTextCheckable) v;
            // Empty inputs are not marked either way.
            if (et.length() > 0) {
                switch (v.getId()) {
                    case R.id.et_phoneWithCode:
                        if (!hasFocus) {
                            activity.phoneInput.setValid(AppUtils2.isMobileNumber(activity.phoneInput.getText().toString()));
                        }
                        break;
                    case R.id.et_verify_code:
                        if (!hasFocus) {
                            activity.verifyCodeInput.setValid(AppUtils2.isCodeLengthValid(activity.verifyCodeInput.getText().toString()));
                        }
                        break;
                    default:
                        break;
                }
            }
            ((EditTextCheckable) v).onFocusChange(v, hasFocus);
        }
    }
}
