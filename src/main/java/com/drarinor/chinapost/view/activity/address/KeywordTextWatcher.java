/*
 * Refilters the city list on every keyword change, passing the raw text; filterCities handles
 * blank and invalid keywords.
 */
package com.drarinor.chinapost.view.activity.address;

import com.drarinor.applib.widget.EditTextCheckable;

class KeywordTextWatcher extends EditTextCheckable.OnTextChangedListener {

    final CityListActivity activity;

    KeywordTextWatcher(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTextChanged(EditTextCheckable editText, String newText) {
        activity.filterCities(newText);
        return true;
    }
}
