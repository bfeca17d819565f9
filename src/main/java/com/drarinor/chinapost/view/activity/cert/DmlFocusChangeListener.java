package com.drarinor.chinapost.view.activity.cert;

import android.view.View;

import com.drarinor.applib.widget.EditTextCheckable;
import com.drarinor.chinapost.R;
import com.drarinor.chinapost.biz.util.InputValidator;

/**
 * 输入框失去焦点时校验通行证号码和姓名
 */
class DmlFocusChangeListener implements View.OnFocusChangeListener {

    final LaissezPasserDMLActivity activity;

    DmlFocusChangeListener(LaissezPasserDMLActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        EditTextCheckable editText = (EditTextCheckable) v;
        if (!hasFocus && editText.length() > 0) {
            String text = editText.getText().toString().trim();
            if (v.getId() == R.id.epo_et_laissezpasser_no) {
                editText.setValid(InputValidator.isValidLpNumber(text));
            } else {
                editText.setValid(InputValidator.isValidShortChineseName(text));
            }
        }
        editText.onFocusChange(v, hasFocus);
    }
}
