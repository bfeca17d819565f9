/*
 * Normalises text typed into the edit-car fields to upper case. For the plate number field it also
 * drops a leading non-letter and resets the query city.
 */
package com.talvalio.ui.activity;

import android.text.TextUtils;

import com.drarinor.applib.widget.EditTextCheckable;

import java.util.Locale;

class PlateTextChecker extends EditTextCheckable.OnTextChangedListener {
    final EditCarActivity activity;

    PlateTextChecker(EditCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTextChanged(EditTextCheckable editText, String key) {
        if (editText.getId() == activity.carNumberEdit.getId()) {
            // The plate number must start with a letter; a leading non-letter is dropped.
            String trimmed = key;
            if (!TextUtils.isEmpty(key)) {
                if (key.length() >= 1) {
                    // Only the first character is checked and removed, so "12ab" becomes "2ab" and
                    // then "2AB".
                    if (!key.substring(0, 1).matches("^[A-Za-z]+$")) {
                        trimmed = key.substring(1);
                    }
                }
            }
            String result = trimmed.toUpperCase(Locale.getDefault());
            // Writes back only when normalising changed the text, then moves the cursor to the
            // end.
            if (!key.equals(result)) {
                editText.setText(result);
                editText.setSelection(editText.length());
            }
            // Runs on every plate change, even when the text was already normalised.
            activity.resetQueryCity(result);
        } else {
            String result = key.toUpperCase(Locale.getDefault());
            if (!key.equals(result)) {
                editText.setText(result);
                editText.setSelection(editText.length());
            }
        }
        // Always returns true, whatever the text.
        return true;
    }
}
