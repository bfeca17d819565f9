/*
 * Marks the profile as edited after any text change in a watched field, so a single keystroke is
 * enough; only afterTextChanged acts, and nothing here clears hasEdited again.
 */
package com.talvalio.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 个人信息文本监听器
 */
class MyInfoTextWatcher implements TextWatcher {

    final MyInfoActivity activity;

    MyInfoTextWatcher(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.hasEdited = true;
    }
}
