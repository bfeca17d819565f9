/*
 * Returns the tapped city to the caller through returnSelectedCity.
 */
package com.drarinor.chinapost.view.activity.address;

import android.view.View;
import android.widget.AdapterView;

class CityItemClickListener implements AdapterView.OnItemClickListener {

    final CityListActivity activity;

    CityItemClickListener(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The position indexes filteredCities, the list the adapter displays, so it follows the
        // current search.
        activity.returnSelectedCity(activity.filteredCities.get(position));
    }
}
