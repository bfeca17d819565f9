/*
 * Normalizes text typed into AddCarActivity's fields. Every field is upper-cased. The car number
 * field also loses a leading non-letter character and then asks the activity to reset the city
 * from the cleaned input.
 */
package com.talvalio.ui.activity;

import android.text.TextUtils;

import com.drarinor.applib.widget.EditTextCheckable;

import java.util.Locale;

class PlateTextWatcher extends EditTextCheckable.OnTextChangedListener {

    final AddCarActivity activity;

    PlateTextWatcher(AddCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTextChanged(EditTextCheckable view, String str) {
        if (view.getId() == activity.carNumberInput.getId()) {
            String temp = str;
            if (!TextUtils.isEmpty(temp) && temp.length() >= 1) {
                // Only one leading character is dropped: "1ab3" becomes "AB3", but "12ab" becomes
                // "2AB".
                if (!temp.substring(0, 1).matches("^[A-Za-z]+$")) {
                    // 去掉第一个非字母字符
                    temp = temp.substring(1);
                }
            }

            temp = temp.toUpperCase(Locale.getDefault());
            // Text is written back only when normalization changed it, so a second pass over
            // already-normalized text changes nothing. The cursor is moved to the end.
            if (!str.equals(temp)) {
                view.setText(temp);
                view.setSelection(view.length());
            }
            activity.resetCityFromInput(temp);
        } else {
            String temp = str.toUpperCase(Locale.getDefault());
            if (!str.equals(temp)) {
                view.setText(temp);
                view.setSelection(view.length());
            }
        }
        return true;
    }
}
