/*
 * Turns a tap on a list row into the final choice. It reads the city at that position from the
 * activity's filtered list and passes the city's name and area code to finishWithCity.
 */
package com.talvalio.ui.city;

import android.view.View;
import android.widget.AdapterView;

class CityItemClickListener implements AdapterView.OnItemClickListener {

	final CityListActivity activity;
	CityItemClickListener(CityListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position indexes filteredCities, the list the adapter was built on, so it matches the
		// tapped row after any filter.
		String cityName = activity.filteredCities.get(position).getItemNickName();
		
		CityItem city = (CityItem)activity.filteredCities.get(position);
		// finishWithCity receives the area code, not the city code, as its cityCode argument.
		activity.finishWithCity(cityName, city.getAreaCode());
	}
};
