/*
 * Runs the city filter again with the search box's full current text on every change.
 */
package com.talvalio.ui.city;

import com.drarinor.applib.widget.EditTextCheckable;

class CityKeywordWatcher extends EditTextCheckable.OnTextChangedListener{
	final CityListActivity activity;
	CityKeywordWatcher(CityListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onTextChanged(EditTextCheckable v, String sKeyword) {
		activity.filterCities(sKeyword);
		return Boolean.TRUE;
	}
};
